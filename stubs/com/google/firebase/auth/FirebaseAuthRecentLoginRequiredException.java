// Stand-in for the Firebase Auth SDK's FirebaseAuthRecentLoginRequiredException: the user must sign in again (the stand-in never throws it).
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {

    FirebaseAuthRecentLoginRequiredException(String message) {
        super(message);
    }
}
