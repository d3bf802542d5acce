/*
 * Sets up the OneSignal push SDK as soon as the service is constructed and routes its events into
 * the app. Notifications that arrive while the app is in the foreground become PushMessage values
 * emitted on a PublishSubject, so screens that subscribe can show them. Opened notifications start
 * SplashActivity with the message serialized to JSON. When the device goes from unsubscribed to
 * subscribed, the new OneSignal user id is saved in preferences and posted to the backend through
 * sendOneSignal.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import hu.wellera.lukapp.activity.SplashActivity;
import hu.wellera.lukapp.http.OneSignalHttpInterface;
import hu.wellera.lukapp.models.OneSignalIdWrapper;
import hu.wellera.lukapp.models.PushMessage;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.subjects.PublishSubject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneSignalService {

    private static final String TAG = "OneSignalService";

    /**
     * A PublishSubject delivers only to observers subscribed at the moment of onNext, so
     * foreground messages that arrive with no subscriber are dropped.
     */
    private PublishSubject<PushMessage> pushMessageObservable = PublishSubject.create();

    private Context context;

    private final UserPreferencesService userPreferencesService;
    private final OneSignalHttpInterface oneSignalHttpInterface;
    private final OpenActivityService openActivityService;

    private final LogService logService;

    public OneSignalService(Context context,
                            UserPreferencesService userPreferencesService,
                            OneSignalHttpInterface oneSignalHttpInterface,
                            OpenActivityService openActivityService,
                            LogService logService) {
        this.context = context;
        this.userPreferencesService = userPreferencesService;
        this.oneSignalHttpInterface = oneSignalHttpInterface;
        this.openActivityService = openActivityService;
        this.logService = logService;
        init();
    }

    private void init() {
        // Verbose SDK logging to logcat, with no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this.context);

        OneSignal.setNotificationWillShowInForegroundHandler(notificationReceivedEvent -> {
            try {
                OSNotification notification = notificationReceivedEvent.getNotification();
                pushMessageObservable.onNext(new PushMessage(notification.getTitle(), notification.getBody()));
                // Completing with null tells the SDK not to display the notification, so
                // foreground messages reach the user only through the subject.
                notificationReceivedEvent.complete(null);
            } catch (Exception e) {
                // Failures here go to Crashlytics rather than the LogService, and complete is then
                // skipped.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        OneSignal.setNotificationOpenedHandler(result -> {
            OSNotification notification = result.getNotification();
            // Passes the title and body as a JSON string under INTENT_PUSH_MESSAGE_DISPLAY. With
            // no result launcher set, OpenActivityService adds FLAG_ACTIVITY_NEW_TASK, so the
            // start does not depend on an activity context.
            openActivityService.openActivity(new OpenActivityParamBuilder()
                    .setContext(context)
                    .setClazz(SplashActivity.class)
                    .addData("INTENT_PUSH_MESSAGE_DISPLAY", GsonFactory.create().toJson(new PushMessage(notification.getTitle(), notification.getBody())))
                    .build());
        });

        setSubscriptionObserver();
    }

    public void sendOneSignal() {
        // Reads the id last saved in preferences, so it has to run after saveOneSignalId. The call
        // is asynchronous. Only onFailure logs anything, and Retrofit calls it for network or
        // conversion errors, not for HTTP error statuses.
        oneSignalHttpInterface.sendOneSignalId(new OneSignalIdWrapper(userPreferencesService.getOneSignalId())).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        logService.logException(this, t);
                    }
                }
        );
    }

    private void setSubscriptionObserver() {
        OneSignal.addSubscriptionObserver(osSubscriptionStateChanges -> {
            // Acts only on the unsubscribed-to-subscribed transition; other state changes leave
            // the stored id untouched.
            if (!osSubscriptionStateChanges.getFrom().isSubscribed() &&
                    osSubscriptionStateChanges.getTo().isSubscribed()) {
                userPreferencesService.saveOneSignalId(osSubscriptionStateChanges.getTo().getUserId());
                sendOneSignal();
            }
        });
    }

    public PublishSubject<PushMessage> getPushMessageObservable() {
        return pushMessageObservable;
    }
}
