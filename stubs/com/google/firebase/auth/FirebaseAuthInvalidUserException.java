// Stand-in for the Firebase Auth SDK's FirebaseAuthInvalidUserException: no such account, or it was deleted.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
