// Stand-in for the Firebase Auth SDK's FirebaseAuthWeakPasswordException: a password under 6 characters.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
