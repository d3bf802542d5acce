package hu.wellera.lukapp.models;

/**
 * Login body: the Firebase ID token the backend verifies, sent as {"idToken": ...}.
 */
public class FirebaseIdTokenWrapper {

    private final String idToken;

    public FirebaseIdTokenWrapper(String idToken) {
        this.idToken = idToken;
    }
}
