// Stand-in for the Firebase Auth SDK's FirebaseAuthUserCollisionException: the email is already in use.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
