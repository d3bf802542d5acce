// Stand-in for Google sign-in's GoogleSignInAccount (the Google sign-in service is not here). The id token
// is "google:<email>", which the Firebase Auth stand-in takes as a Google credential.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /**
     * Null unless the options asked for an id token.
     */
    public String getIdToken() {
        return idToken;
    }
}
