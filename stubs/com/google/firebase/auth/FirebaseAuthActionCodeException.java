// Stand-in for the Firebase Auth SDK's FirebaseAuthActionCodeException: a bad action code (the stand-in never throws it).
package com.google.firebase.auth;

public class FirebaseAuthActionCodeException extends FirebaseAuthException {

    FirebaseAuthActionCodeException(String message) {
        super(message);
    }
}
