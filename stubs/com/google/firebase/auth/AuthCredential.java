// Stand-in for the Firebase Auth SDK's AuthCredential: a provider's token to sign in with.
package com.google.firebase.auth;

public class AuthCredential {

    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
