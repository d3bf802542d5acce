// Stand-in for the OneSignal SDK's OneSignal (a push service whose host is not here): it keeps the
// app's handlers, subscribes the device with a player id of its own, and deliverNotification plays
// the push host's part.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneSignal {

    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent event);
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static volatile LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    private static volatile OSNotificationWillShowInForegroundHandler foregroundHandler;
    private static volatile OSNotificationOpenedHandler openedHandler;
    /** Observers still waiting for the subscription to be reported to them. */
    private static final List<OSSubscriptionObserver> waitingObservers = new CopyOnWriteArrayList<>();
    private static String playerId;

    /**
     * Only the logcat level counts: at VERBOSE the stand-in logs what it does.
     */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    /**
     * The first call subscribes the device with a new player id; each observer hears of it once
     * (from unsubscribed to subscribed), on the main thread.
     */
    public static synchronized void initWithContext(Context context) {
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            log("Subscribed with player id " + playerId);
        }
        reportSubscription();
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        foregroundHandler = handler;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static synchronized void addSubscriptionObserver(OSSubscriptionObserver observer) {
        waitingObservers.add(observer);
        if (playerId != null) {
            reportSubscription();
        }
    }

    /**
     * The push host's part, on the caller's thread (the main thread under Robolectric). A
     * notification that arrives (opened false) goes to the foreground handler; the result is true
     * when it would be shown, i.e. there is no handler or the handler did not complete it with
     * null. A notification that the user opens (opened true) goes to the opened handler; the
     * result is true when there was one.
     */
    public static boolean deliverNotification(String title, String body, boolean opened) {
        OSNotification notification = new OSNotification(title, body);
        if (opened) {
            OSNotificationOpenedHandler handler = openedHandler;
            log("Notification opened: " + title + (handler == null ? " (no handler)" : ""));
            if (handler == null) {
                return false;
            }
            handler.notificationOpened(new OSNotificationOpenedResult(notification));
            return true;
        }
        OSNotificationWillShowInForegroundHandler handler = foregroundHandler;
        if (handler == null) {
            log("Notification shown: " + title);
            return true;
        }
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        handler.notificationWillShowInForeground(event);
        log("Notification " + (event.isShown() ? "shown: " : "not shown: ") + title);
        return event.isShown();
    }

    private static void reportSubscription() {
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(
                new OSSubscriptionState(false, null), new OSSubscriptionState(true, playerId));
        for (OSSubscriptionObserver observer : waitingObservers) {
            waitingObservers.remove(observer);
            new Handler(Looper.getMainLooper()).post(() -> observer.onOSSubscriptionChanged(changes));
        }
    }

    private static void log(String message) {
        if (logLevel == LOG_LEVEL.VERBOSE) {
            Log.v(TAG, message);
        }
    }
}
