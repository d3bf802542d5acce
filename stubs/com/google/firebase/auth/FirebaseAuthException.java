// Stand-in for the Firebase Auth SDK's FirebaseAuthException: the base of the sign-in errors.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    FirebaseAuthException(String message) {
        super(message);
    }
}
