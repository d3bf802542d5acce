// Stand-in for the Firebase Auth SDK's GoogleAuthProvider: makes a credential of a Google id token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /**
     * The stand-in reads the id token only ("google:&lt;email&gt;").
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(FirebaseAuth.GOOGLE, idToken);
    }
}
