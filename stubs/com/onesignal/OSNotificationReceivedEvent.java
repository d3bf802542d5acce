// Stand-in for the OneSignal SDK's OSNotificationReceivedEvent: a notification arriving while the app
// is in the foreground; complete(null) keeps it from being shown.
package com.onesignal;

public class OSNotificationReceivedEvent {

    private final OSNotification notification;
    private boolean shown = true;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        shown = notification != null;
    }

    boolean isShown() {
        return shown;
    }
}
