// Stand-in for the OneSignal SDK's OSNotification: a push message.
package com.onesignal;

public class OSNotification {

    private final String title;
    private final String body;

    OSNotification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
