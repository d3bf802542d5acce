/*
 * Exercises MainActivity after sign-in: the start tab chosen in preferences, bottom navigation and
 * the server switches that hide card items, news popups, push dialogs, reopening an unfinished
 * fueling, marketing consent, the update check, the about box and leaving with back. Tests steer
 * the app by writing its shared preferences, by calling the server through api, http and
 * firebasePut, and by delivering OneSignal notifications. They then poll fragments, popup windows
 * and dialogs. Every test except the news-popup one first marks both news images as seen, so no
 * popup covers the screen.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.HomeFragment;
import hu.wellera.lukapp.fragments.LukCardFragment;
import hu.wellera.lukapp.fragments.StationsFragment;
import hu.wellera.lukapp.models.BillAddress;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void startTabAndBottomNavigation() {
        // DISCOUNT as the start setting makes the first tab LukCardFragment.
        prefs().edit().putString("mobile_startup", "DISCOUNT").commit();
        newsSeen();
        MainActivity main = startSignedIn("nav1@example.com");
        waitFor("the LukCard tab", () -> main.getCurrentFragment() instanceof LukCardFragment);

        nav(main, R.id.menuStations);
        waitFor("the Stations tab", () -> main.getCurrentFragment() instanceof StationsFragment);
        nav(main, R.id.menuLukCard);
        waitFor("the LukCard tab again", () -> main.getCurrentFragment() instanceof LukCardFragment);
        // The Fuel cards item is waited on only after a card is posted, since its visibility
        // follows the user's cards.
        api("POST", "profile/sendfuelcard", "{\"cardNumber\":\"7083370000123456\"}");
        waitFor("the Fuel cards item", () -> navItem(main, R.id.menuFuelCards).isVisible());
        nav(main, R.id.menuFuelCards);
        waitForStarted(FuelCardsActivity.class);
        // Profile is a separate activity. Choosing Stations from its own bottom bar starts a new
        // MainActivity on that tab.
        nav(main, R.id.menuBarProfile);
        ProfileActivity profile = follow(ProfileActivity.class);
        nav(profile, R.id.menuStations);
        MainActivity next = follow(MainActivity.class);
        waitFor("the Stations tab from Profile", () -> next.getCurrentFragment() instanceof StationsFragment);

        // the fuelCards/{userId} listener answers first, so its value cannot show the item again later
        waitFor("the Fuel cards item on the new screen", () -> navItem(next, R.id.menuFuelCards).isVisible());
        // The current switches are read first and written back in finally, so a failed wait cannot
        // leave the features suspended for later tests that use the same server.
        String before = http("GET", server.baseUrl() + "firebase/suspendedFunctions", null);
        try {
            // With these switches set, both the LukCard and Fuel cards items must hide. After the
            // restore, the LukCard item must return.
            firebasePut("suspendedFunctions", "{\"autofuel\":false,\"discountCodes\":true,\"fuelcard\":true}");
            waitFor("the card items hidden", () -> !navItem(next, R.id.menuLukCard).isVisible()
                    && !navItem(next, R.id.menuFuelCards).isVisible());
        } finally {
            firebasePut("suspendedFunctions", before);
        }
        waitFor("the LukCard item back", () -> navItem(next, R.id.menuLukCard).isVisible());
    }

    @Test
    public void newsPopupsSkipSeenImagesAndSendTheGameAnswer() {
        // Seen in an earlier run (ids compare without case).
        prefs().edit().putString("newsImages", "[\"NEWS-AUTOFUEL\"]").commit();
        // Only the autofuel image is marked seen, in upper case, so the game image is the one
        // popup expected.
        startSignedIn("news1@example.com");
        waitFor("the game popup", () -> popups().size() == 1);
        View game = popups().get(0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_layout).getVisibility());
        waitFor("the game image", () -> ((ImageView) game.findViewById(R.id.newsImage)).getDrawable() != null);

        game.findViewById(R.id.gamePrivacyPolicyLinkButton).performClick();
        // The terms link must start an activity whose data ends in the game-terms path.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith("/pages/game-terms"));
        game.findViewById(R.id.gameAcceptButton).performClick();
        waitFor("the game popup closed", () -> popups().isEmpty());
        // Accepting the game sends the answer, which the server's user record must store as the
        // string I.
        waitFor("the answer on the server", () -> adminUser().has("gameParticipation"));
        assertEquals("I", adminUser().get("gameParticipation").getAsString());
    }

    @Test
    public void pushMessagesShowAsDialogs() {
        newsSeen();
        startSignedIn("push1@example.com");
        // Delivered with the flag false, the call must return false, and an alert dialog must
        // carry the same title and message.
        assertFalse(OneSignal.deliverNotification("Fuel prices", "Diesel is cheaper today.", false));
        waitFor("the push dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertDialog("Fuel prices", "Diesel is cheaper today.");

        // With the flag true, the app passes through Splash to a new MainActivity, which shows the
        // pushed message as a dialog.
        OneSignal.deliverNotification("Weekend offer", "Double codes on Sunday.", true);
        follow(SplashActivity.class);
        follow(MainActivity.class);
        waitFor("the opened push dialog", () -> "Weekend offer".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertDialog("Weekend offer", "Double codes on Sunday.");
    }

    @Test
    public void unfinishedFuelingReopensItsStation() {
        newsSeen();
        MainActivity main = startSignedIn("resume1@example.com");
        saveAddress(main, privateAddress());
        // Another test's fueling may still hold the pump for a few seconds.
        waitFor("the pump to be free", () -> http("GET", server.baseUrl() + "firebase/fuelingPointState/HU0102/2/state", null).contains("FREE"));
        // A fueling is started on pump 2 and paid. The pay page sits beside the REST base, so
        // "app/rest/" in the base URL is replaced by "simplepay/pay/<paymentId>/ok".
        JsonObject start = JsonParser.parseString(api("POST", "startFuel", "{\"stationHUid\":\"HU0102\",\"pump\":2}")).getAsJsonObject();
        String paymentId = start.get("paymentId").getAsString();
        api("POST", "simplepay/init_payment/" + paymentId + "/false/false", "{\"amount\":5000}");
        http("GET", server.baseUrl().replace("app/rest/", "simplepay/pay/" + paymentId + "/ok"), null);
        // A new session while the fueling runs, as Splash and the login screens ask for one.
        boolean[] session = new boolean[1];
        // The refreshed session must report a last payment before a new MainActivity is built.
        // That screen must start PetrolStationActivity with the payment id and the station JSON,
        // whose id must be 1002.
        main.getProfileService().updateSession().subscribe(s -> session[0] = s.hasLastPayment());
        waitFor("a session with the fueling", () -> session[0]);

        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        Intent station = waitForStarted(PetrolStationActivity.class);
        assertEquals(paymentId, station.getStringExtra(PetrolStationActivity.KEY_LAST_PAYMENT_ID));
        assertEquals(1002, JsonParser.parseString(station.getStringExtra(PetrolStationActivity.KEY_STATION)).getAsJsonObject().get("id").getAsInt());
        // Pushes wait while a payment is pending.
        assertFalse(OneSignal.deliverNotification("Fuel prices", "Diesel is cheaper today.", false));
        settle(300);
        // No dialog may exist after the push, not even a hidden one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pendingMarketingConsentIsSent() {
        newsSeen();
        FirebaseAuth.getInstance().signOut();
        boolean[] done = new boolean[1];
        // The Google credential signs in directly, without the login screen. The launcher
        // therefore stops at the privacy policy, where the marketing box is ticked before
        // accepting.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:marketing1@example.com", null))
                .addOnCompleteListener(task -> done[0] = true);
        waitFor("the sign-in", () -> done[0]);
        launch();
        waitFor("the privacy policy", () -> findShown(R.id.marketingAllowedCheckBox) != null);
        ((CheckBox) findShown(R.id.marketingAllowedCheckBox)).setChecked(true);
        acceptPrivacyPolicy();
        follow(MainActivity.class);
        // The server's user record must gain marketingApproved set to true.
        waitFor("the consent on the server", () -> adminUser().has("marketingApproved")
                && adminUser().get("marketingApproved").getAsBoolean());
    }

    @Test
    public void forcedUpdateCheckLetsTheAppGoOn() {
        newsSeen();
        MainActivity main = startSignedIn("update1@example.com");
        // The update check counts as done once anything is logged under the PlayCore tag. After
        // it, the screen must still be open, have started nothing and show the Home tab.
        waitFor("the update check", () -> !ShadowLog.getLogsForTag("PlayCore").isEmpty());
        settle(500);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void aboutBoxAndBackTwiceToLeave() {
        newsSeen();
        MainActivity main = startSignedIn("about1@example.com");
        // The first back does not finish; it shows the exit snackbar.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", snackbarText(main));
        settle(1100);

        main.findViewById(R.id.img_lukAppLogo).performClick();
        waitFor("the about box", () -> findShown(R.id.about_version) != null);
        View about = findShown(R.id.about_version).getRootView();
        assertEquals("1.0", text(about, R.id.about_version));
        assertEquals("hotline@fuelco.example", text(about, R.id.emailTextView));
        assertEquals("+36 1 555 0100", text(about, R.id.phoneTextView));
        // Back first closes the about box. The next back only shows the snackbar again, and a
        // second back right after it finishes the screen.
        main.onBackPressed();
        assertNull(findShown(R.id.about_version));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShortcutsSwitchTabs() {
        newsSeen();
        MainActivity main = startSignedIn("home1@example.com");
        waitFor("the Home tab", () -> main.getCurrentFragment() instanceof HomeFragment);
        main.getCurrentFragment().getView().findViewById(R.id.home_discount_button).performClick();
        waitFor("the LukCard tab", () -> main.getCurrentFragment() instanceof LukCardFragment);

        // The home screen again, as Splash opens it, with Home as the chosen start screen.
        prefs().edit().putString("mobile_startup", "HOME").commit();
        // A rebuilt MainActivity reads the start setting again, so HOME now opens the Home tab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        waitFor("the Home tab again", () -> again.getCurrentFragment() instanceof HomeFragment);
        again.getCurrentFragment().getView().findViewById(R.id.home_auto_button_icon).performClick();
        waitFor("the Stations tab", () -> again.getCurrentFragment() instanceof StationsFragment);
    }

    private static SharedPreferences prefs() {
        // This is the preferences file the app reads, opened by name, so writes made before a
        // start steer what the app sees.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs1", Context.MODE_PRIVATE);
    }

    /** Both news images of the stub server count as seen, so no popup covers the screen. */
    public static void newsSeen() {
        prefs().edit().putString("newsImages", "[\"game-summer\", \"news-autofuel\"]").commit();
    }

    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first, so a snackbar just posted is attached. Null is returned when
        // none is on screen.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void nav(Activity activity, int itemId) {
        // Clicks the item's view inside the bar, as a tap would, then idles so the tab change runs
        // before the caller checks it.
        activity.findViewById(R.id.bottom_navigation).findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MenuItem navItem(Activity activity, int itemId) {
        return ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu().findItem(itemId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    /** The content of each popup window now showing. */
    private static List<View> popups() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Popup windows are found through WindowManagerGlobal by root names starting with
        // PopupWindow. Each one's root view is the popup's content.
        for (String name : windows.getViewRootNames()) {
            if (name.startsWith("PopupWindow")) {
                views.add(windows.getRootView(name));
            }
        }
        return views;
    }

    /** Saves the address through the app's own ProfileService. */
    public static void saveAddress(MainActivity main, BillAddress address) {
        boolean[] saved = new boolean[1];
        main.getProfileService().saveBillAddress(address).subscribe(ok -> saved[0] = true, e -> {
            throw new AssertionError(e);
        });
        // Waits until the success callback has set the flag.
        waitFor("the address saved", () -> saved[0]);
    }

    public static BillAddress privateAddress() {
        BillAddress address = new BillAddress();
        address.setFirstName("Anna");
        address.setLastName("Kovacs");
        address.setZipCode("1011");
        address.setCity("Budapest");
        address.setAddress("Fo utca 1.");
        return address;
    }

    public static void firebasePut(String path, String json) {
        http("PUT", server.baseUrl() + "firebase/" + path, json);
    }

    /** The signed-in user as the stub server's admin listing shows it. */
    public static JsonObject adminUser() {
        // The uid is the second dot-separated part of the stored firebase_token; a token a.b.c
        // gives b. That value is matched against each uid in the admin listing.
        String uid = prefs().getString("firebase_token", "").split("\\.")[1];
        // The admin listing sits beside the REST base, so "app/rest/" is replaced by
        // "admin/users".
        for (JsonElement user : JsonParser.parseString(http("GET", server.baseUrl().replace("app/rest/", "admin/users"), null)).getAsJsonArray()) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no such user on the server: " + uid);
    }

    @Test
    public void aClosedHomeScreenShowsNoLaterPush() {
        newsSeen();
        FirebaseAuth.getInstance().signOut();
        boolean[] done = new boolean[1];
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:push27@example.com", null))
                .addOnCompleteListener(task -> done[0] = true);
        waitFor("the sign-in", () -> done[0]);
        launch();
        acceptPrivacyPolicy();
        // The MainActivity the launcher asked for is built, then taken through pause, stop and
        // destroy. A push delivered afterwards must show no dialog.
        Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup().pause().stop().destroy();
        OneSignal.deliverNotification("Fuel prices", "Diesel is cheaper today.", false);
        settle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
