package hu.wellera.lukapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.facebook.login.LoginManager;
import com.facebook.login.StubLoginActivity;
import com.google.firebase.FirebaseApp;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.activity.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Shared by the job tests: one stub backend server for the test JVM, the property that points the
 * app at it, and waiting for the app's background work to reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            System.setProperty("stubserver.stepMillis", "600");
            server = StubServer.start(0);
            System.setProperty("lukapp.backend.url", server.baseUrl());
        }
    }

    /**
     * Runs what the test left on the main looper (ButterKnife re-enables clicks by a posted task),
     * and drops the FirebaseApp, so the next test's application starts with its own, and the
     * database listeners of this test stop.
     */
    @After
    public void finishTest() {
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Runs the main looper, its clock moving on with real time (so delayed work, animations and
     * snackbars run too), until the condition holds; fails after thirty seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work go on for a while, running the main looper as waitFor does. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity of the given class and returns that intent. */
    public static Intent waitForStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity that the app asked for, as Android would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, waitForStarted(cls)).setup().get();
    }

    /** Starts the app from its launcher, as the manifest declares it. */
    public static SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Waits for the privacy policy popup, opens its link, ticks "read" and accepts it. */
    public static void acceptPrivacyPolicy() {
        View[] accept = new View[1];
        waitFor("the privacy policy", () -> (accept[0] = findShown(R.id.privacyPolicyAcceptButton)) != null);
        View popup = accept[0].getRootView();
        popup.findViewById(R.id.privacyPolicyLinkButton).performClick();
        ((CheckBox) popup.findViewById(R.id.privacyPolicyReadCheckBox)).setChecked(true);
        accept[0].performClick();
    }

    /** The shown view with this id in any window (activities, popups, dialogs), or null. */
    public static View findShown(int id) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Signs a user in with the Google credential of the sign-in stand-in (a verified account),
     * then starts the app from its launcher and follows it to the home screen.
     */
    public static MainActivity startSignedIn(String email) {
        FirebaseAuth.getInstance().signOut();
        boolean[] done = new boolean[1];
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:" + email, null))
                .addOnCompleteListener(task -> done[0] = true);
        waitFor("the sign-in", () -> done[0]);
        launch();
        acceptPrivacyPolicy();
        return follow(MainActivity.class);
    }

    /**
     * Taps "Sign in with Facebook" on the login screen and, as Android would, hands the screen the
     * result of the Facebook login stand-in for this user.
     */
    public static void signInWithFacebook(Activity login, String userId) {
        login.findViewById(R.id.facebook_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity facebook = Robolectric.buildActivity(StubLoginActivity.class,
                new Intent(request.intent).putExtra(LoginManager.EXTRA_USER_ID, userId)).setup().get();
        shadowOf(login).receiveResult(request.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /**
     * A call to the stub server (redirects followed, as the payment page's are); answers the body,
     * fails with the status on an answer other than 2xx.
     */
    public static String http(String method, String url, String body, String... headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            for (int i = 0; i < headers.length; i += 2) {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() / 100 != 2) {
                throw new AssertionError(method + " " + url + ": " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A call to the stub server's REST API with the headers the app sends for the signed-in user. */
    public static String api(String method, String path, String body) {
        return http(method, server.baseUrl() + path, body, "Authorization", "Basic "
                + Base64.getEncoder().encodeToString("topapp_api:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8)),
                "idToken", FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken(),
                "Content-type", "application/json");
    }
}
