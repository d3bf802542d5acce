// Stand-in for the Firebase Auth SDK's FirebaseAuthEmailException: an email could not be sent.
package com.google.firebase.auth;

public class FirebaseAuthEmailException extends FirebaseAuthException {

    FirebaseAuthEmailException(String message) {
        super(message);
    }
}
