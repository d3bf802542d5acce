// Stand-in for the Firebase Auth SDK's FacebookAuthProvider: makes a credential of a Facebook token.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    /**
     * The stand-in token is "facebook:&lt;userId&gt;".
     */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(FirebaseAuth.FACEBOOK, accessToken);
    }
}
