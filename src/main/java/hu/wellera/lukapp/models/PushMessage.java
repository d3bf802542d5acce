package hu.wellera.lukapp.models;

/**
 * Title and text of a push notification, handed to MainActivity as an intent extra.
 */
public class PushMessage {

    private String title;
    private String message;

    public PushMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
