/*
 * Runs the splash screen's startup under Robolectric: the network check and its retry, the privacy
 * policy popup that follows the init call, accepting or refusing it, and where the app goes next
 * (home, login or a station opened by a payment link). The helpers from AppTestSupport launch the
 * screen, let the main looper run and return the newest popup. Tests that turn the shadow network
 * off or point the backend property elsewhere put it back before asserting, so later tests start
 * from the usual setup.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestSupport {

    @Test
    public void rememberedUserReachesTheHomeScreen() {
        // startSignedIn hands back the home screen once it is reached; the settle afterwards lets
        // the work still queued after startup run inside this test.
        MainActivity main = startSignedIn("anna@example.com");
        assertNotNull(main);
        settle(2000);
    }

    @Test
    public void offlineStartShowsTheWarningAndReconnectStartsUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is off before launch, so the very first connectivity check finds no
        // connection.
        shadowOf(cm).setDefaultNetworkActive(false);
        SplashActivity splash = launch();
        settle(500);
        View warning = splash.findViewById(R.id.splash_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(splash.getString(R.string.error_unknowhost_no_network),
                ((TextView) splash.findViewById(R.id.retryBuildUpConnection)).getText().toString());
        // No popup exists yet, which shows the init call that supplies the policy was not made
        // offline.
        assertNull("no init while offline", latestPopup());

        // The network comes back before the click, so the retry's check finds a connection.
        shadowOf(cm).setDefaultNetworkActive(true);
        splash.findViewById(R.id.splash_reconnect_button).performClick();
        waitFor("the privacy policy from GET init", () -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void acceptedPolicyIsSavedAndWithoutUserTheLoginOpens() {
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = launch();
        waitFor("the privacy policy", () -> latestPopup() != null && latestPopup().isShowing());
        View popup = latestPopup().getContentView();
        CheckBox read = popup.findViewById(R.id.privacyPolicyReadCheckBox);
        View accept = popup.findViewById(R.id.privacyPolicyAcceptButton);
        // Both controls start disabled: opening the link enables the checkbox, and only ticking it
        // enables the accept button.
        assertFalse(read.isEnabled());
        assertFalse(accept.isEnabled());
        popup.findViewById(R.id.privacyPolicyLinkButton).performClick();
        // The shadow records the started browser intent instead of opening it, so its action and
        // address can be checked.
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://fuelco.example/jogi_nyilatkozatok", browser.getDataString());
        assertTrue(read.isEnabled());
        assertFalse(accept.isEnabled());
        ((CheckBox) popup.findViewById(R.id.marketingAllowedCheckBox)).setChecked(true);
        read.setChecked(true);
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertFalse(latestPopup().isShowing());
        waitForStarted(LoginActivity.class);
        assertEquals("3", splash.getUserPreferencesService().getPrivacyPolicyVersion());
        assertTrue(splash.getUserPreferencesService().isPrivacyPolicyMarketingEnabled());
        assertTrue("consent to send", splash.getUserPreferencesService().isSendPrivacyPolicyMarketing());

        // the saved version matches Init's: the next start goes on without asking
        PopupWindow shown = latestPopup();
        launch();
        waitForStarted(LoginActivity.class);
        // The same popup instance means the second launch built no new popup.
        assertEquals(shown, latestPopup());
    }

    @Test
    public void refusingThePolicyClosesTheApp() {
        SplashActivity splash = launch();
        waitFor("the privacy policy", () -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.privacyPolicyRefuseButton).performClick();
        // Refusing finishes the splash itself; settle gives any delayed start a chance before
        // checking that none was queued.
        assertTrue(splash.isFinishing());
        assertFalse(latestPopup().isShowing());
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paymentLinkOpensTheStationWithThePayment() {
        FirebaseAuth.getInstance().signOut();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // report completion.
        boolean[] done = new boolean[1];
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:link@example.com", null))
                .addOnCompleteListener(task -> done[0] = true);
        waitFor("the sign-in", () -> done[0]);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://backend.example/app/pay/5077?stationId=1003"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's filter sends a
        // browsable link to exactly one activity; setClassName then makes the intent explicit as
        // the system would.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals("a tapped link reaches the app", 1, handlers.size());
        link.setClassName(handlers.get(0).activityInfo.packageName, handlers.get(0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        acceptPrivacyPolicy();
        Intent station = waitForStarted(PetrolStationActivity.class);
        // The payment id is the link's last path segment, passed on to the station screen as an
        // extra.
        assertEquals("5077", station.getStringExtra(PetrolStationActivity.KEY_LAST_PAYMENT_ID));
        PetrolStationActivity screen = Robolectric.buildActivity(PetrolStationActivity.class, station).setup().get();
        settle(500);
        assertEquals("Budaörs Szabadság út", ((TextView) screen.findViewById(R.id.tv_station_name)).getText().toString());

        // the screen follows that payment's status in the database
        assertFalse(screen.findViewById(R.id.wait_for_fuelling_ready).isShown());
        // Writing this payment's status into the test server's database stands in for the
        // backend's update; the open screen reacts by showing the wait view.
        http("PUT", server.baseUrl() + "firebase/paymentStatus/5077", "{\"id\":\"5077\",\"liftedAmount\":10000,\"productType\":\"REFUEL\","
                + "\"refuelData\":{\"transactionState\":\"ipnReceived\"}}");
        waitFor("the payment's state", () -> screen.findViewById(R.id.wait_for_fuelling_ready).isShown());
    }

    @Test
    public void aRetryWhoseInitFailsShowsTheWarningAndTheAppGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        SplashActivity splash = launch();
        settle(300);
        // Exceptions thrown on background threads do not fail a JUnit test on their own, so they
        // are collected here and the previous handler is restored in finally.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        String backend = System.getProperty("lukapp.backend.url");
        System.setProperty("lukapp.backend.url", "http://127.0.0.1:1/app/rest/"); // the database cannot be reached
        try {
            shadowOf(cm).setDefaultNetworkActive(true);
            splash.findViewById(R.id.splash_reconnect_button).performClick();
            settle(1500);
        } finally {
            System.setProperty("lukapp.backend.url", backend);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing the string puts any collected exception into the failure message.
        assertEquals("[]", uncaught.toString());
        // A failed init leaves the warning on screen instead of crashing.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_warning).getVisibility());
    }
}
