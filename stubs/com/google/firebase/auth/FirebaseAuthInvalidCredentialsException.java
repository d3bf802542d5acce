// Stand-in for the Firebase Auth SDK's FirebaseAuthInvalidCredentialsException: a malformed email, a wrong password or a bad credential.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
