package hu.wellera.lukapp.models;

/**
 * The session the backend last handed out to a user, read from the Firebase node
 * activeSession/{userId}. Another session id there means the user signed in elsewhere.
 */
public class ActiveSession {

    private String sessionId;

    public ActiveSession() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
