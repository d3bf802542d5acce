/*
 * Drives the LukCard tab of the home screen against the test server: the card holder, the count of
 * discount codes, taking codes until none is left, the storno of the last code, a missing billing
 * address, maintenance and the taps that open profile pages. Helpers imported from
 * MainActivityTest sign in, save addresses, write the server's database and read the admin view of
 * the user; each test uses a distinct email, and the asserts expect such a user to start with
 * three codes. Tests that change shared server values (the discount suspension, maintenance) put
 * them back in finally. The private helpers open the tab, take a code and compare the next-code
 * icon's centre pixel.
 */
package hu.wellera.lukapp.fragments;

import static hu.wellera.lukapp.activity.MainActivityTest.adminUser;
import static hu.wellera.lukapp.activity.MainActivityTest.firebasePut;
import static hu.wellera.lukapp.activity.MainActivityTest.newsSeen;
import static hu.wellera.lukapp.activity.MainActivityTest.privateAddress;
import static hu.wellera.lukapp.activity.MainActivityTest.saveAddress;
import static hu.wellera.lukapp.activity.MainActivityTest.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.activity.ProfileActivity;
import hu.wellera.lukapp.models.BillAddress;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LukCardFragmentTest extends AppTestSupport {

    /**
     * 24-bit RGB values compared with the centre pixel of the next-code icon; centre drops the
     * alpha so they match.
     */
    private static final int BASE_GREEN = 0x2E7D32;
    private static final int PROMO_ORANGE = 0xF57C00;

    @Test
    public void cardShowsHolderCodesLeftAndNextCode() {
        MainActivity main = signedInWithAddress("card1@example.com");
        View card = openCard(main);
        // The holder's name arrives asynchronously, so it is waited for before the other texts are
        // read.
        waitFor("the holder's name", () -> "Anna Kovacs".equals(text(card, R.id.tv_discount_card)));
        assertEquals("3 discount codes left", text(card, R.id.tv_discount_code_status));
        assertEquals("Request a 10 Ft/l discount code", text(card, R.id.tv_get_discount_code));
        waitForIcon(card, BASE_GREEN);

        // The company becomes the default address; after the suspension is lifted the card is
        // expected to show the company's name.
        saveAddress(main, company());
        try {
            // The suspension flag lives on the shared test server, so finally clears it even if an
            // assert fails.
            firebasePut("suspendedFunctions/discountCodes", "true");
            waitFor("the card hidden", () -> card.findViewById(R.id.discount_button).getVisibility() == View.GONE);
            assertEquals(View.GONE, card.findViewById(R.id.tv_discount_card).getVisibility());
            assertEquals("Discount codes are not available at the moment.", text(card, R.id.tv_discount_code_info));
        } finally {
            firebasePut("suspendedFunctions/discountCodes", "false");
        }
        waitFor("the company's name", () -> "Példa Fuvarozó Kft.".equals(text(card, R.id.tv_discount_card))
                && card.findViewById(R.id.discount_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gettingCodesUntilNoneLeft() {
        MainActivity main = signedInWithAddress("codes1@example.com");
        View card = openCard(main);
        String first = takeCode(card);
        // One code taken lowers the server's count from 3 to 2.
        assertEquals(2, adminUser().get("codesLeft").getAsInt());

        // On the same card a second tap asks for a storno (see stornoOfTheLastCode), so a new home
        // screen is opened for each further code.
        View second = openCard(nextMain());
        assertEquals("2 discount codes left", text(second, R.id.tv_discount_code_status));
        assertNotEquals(first, takeCode(second));
        // The next-code icon stays hidden while more than one code is left and appears before the
        // last one, in orange.
        assertEquals(View.GONE, second.findViewById(R.id.tv_discount_icon).getVisibility());

        View third = openCard(nextMain());
        takeCode(third);
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_discount_icon).getVisibility());
        waitForIcon(third, PROMO_ORANGE);
        assertEquals(0, adminUser().get("codesLeft").getAsInt());

        MainActivity last = nextMain();
        View none = openCard(last);
        assertEquals("No discount codes left", text(none, R.id.tv_get_discount_code));
        // With no codes left the tap only brings a snackbar.
        none.findViewById(R.id.tv_get_discount_code).performClick();
        waitFor("the no-code snackbar", () -> "No more discount codes are available now.".equals(snackbarText(last)));
    }

    @Test
    public void noBillingAddressOffersTheBillingPage() {
        newsSeen();
        MainActivity main = startSignedIn("nobill1@example.com");
        View card = openCard(main);
        // Opening the card without a billing address raises an alert first; it is dismissed and
        // the shadow reset so the wait below sees only the dialog from the tap.
        waitFor("the missing address alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();

        card.findViewById(R.id.tv_get_discount_code).performClick();
        waitFor("the billing data dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please give your billing details before requesting a discount code.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the profile on page "3", and no code was used up.
        assertEquals("3", waitForStarted(ProfileActivity.class).getStringExtra(ProfileActivity.KEY_START_PAGE));
        assertEquals(3, adminUser().get("codesLeft").getAsInt());
    }

    @Test
    public void stornoOfTheLastCode() {
        MainActivity main = signedInWithAddress("storno1@example.com");
        View card = openCard(main);
        String code = takeCode(card);
        assertEquals(2, adminUser().get("codesLeft").getAsInt());

        card.findViewById(R.id.tv_get_discount_code).performClick();
        // Read without waiting: the confirmation exists as soon as the click returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to request a cancellation code for your last discount code?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the storno code", () -> "Cancellation code".equals(text(card, R.id.tv_discount_code_title)));
        assertNotEquals(code, text(card, R.id.tv_get_discount_code));
        assertEquals("Show this cancellation code at the cash desk.", text(card, R.id.tv_discount_code_info));
        // The storno gives the code back, so the count returns from 2 to 3.
        assertEquals(3, adminUser().get("codesLeft").getAsInt());
    }

    @Test
    public void stornoDuringMaintenanceShowsTheMaintenanceMessage() {
        MainActivity main = signedInWithAddress("errors1@example.com");
        View card = openCard(main);
        takeCode(card);
        // Clears the shadow so the later wait matches only dialogs from the storno.
        ShadowAlertDialog.reset();
        // A window from one hour before to one hour after now in Budapest time, written to the
        // minute, is active whatever the time of the run.
        DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Budapest"));
        // The previous maintenance value is kept and written back in finally.
        String before = http("GET", server.baseUrl() + "firebase/maintenance", null);
        try {
            firebasePut("maintenance", "{\"start\":\"" + minutes.format(now.minusHours(1)) + "\",\"stop\":\""
                    + minutes.format(now.plusHours(1)) + "\",\"msgToDisplay\":\"Back at six.\"}");
            // The app must have seen the maintenance before the storno, or the call could go out
            // as usual.
            waitFor("the maintenance seen", () -> main.getFirebaseService().isServerMaintenance());
            card.findViewById(R.id.tv_get_discount_code).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the maintenance alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Back at six.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            firebasePut("maintenance", before);
        }
    }

    @Test
    public void tappingTheCardOpensTheFuelings() {
        MainActivity main = signedInWithAddress("tap1@example.com");
        View card = openCard(main);
        card.findViewById(R.id.tv_discount_card).performClick();
        // Both the holder's name and imageView6 open the profile on page "1".
        assertEquals("1", waitForStarted(ProfileActivity.class).getStringExtra(ProfileActivity.KEY_START_PAGE));
        card.findViewById(R.id.imageView6).performClick();
        assertEquals("1", waitForStarted(ProfileActivity.class).getStringExtra(ProfileActivity.KEY_START_PAGE));
    }

    @Test
    public void aShownCodeKeepsItsInstructionsWhenTheCardResumes() {
        signedInWithAddress("resume1@example.com");
        // The tab name is passed as a JSON string, quotes included, as nextMain does.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(MainActivity.INTENT_ON_NAVIGATION, "\"LUKCARD\"")).setup();
        View card = openCard(home.get());
        String code = takeCode(card);
        // Pausing and resuming runs the fragment's resume path; settle lets any refresh it starts
        // finish before the code is compared.
        home.pause().resume();
        settle(1500);
        assertEquals(code, text(card, R.id.tv_get_discount_code));
        assertEquals("Show this discount code at the cash desk.", text(card, R.id.tv_discount_code_info));
    }

    private static MainActivity signedInWithAddress(String email) {
        // The news is marked as seen before the home screen starts, then a private default address
        // is saved so that codes can be requested.
        newsSeen();
        MainActivity main = startSignedIn(email);
        saveAddress(main, privateAddress());
        return main;
    }

    private static BillAddress company() {
        // A default company address with a tax number, used to switch the card to the company's
        // name.
        BillAddress address = new BillAddress();
        address.setBillingType(false);
        address.setCompanyName("Példa Fuvarozó Kft.");
        address.setTaxNumber("12345676-2-41");
        address.setZipCode("1134");
        address.setCity("Budapest");
        address.setAddress("Váci út 1.");
        address.setDefaultAddress(true);
        return address;
    }

    /** Another home screen on the LukCard tab, as the bottom navigation of the other screens opens it. */
    private static MainActivity nextMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.INTENT_ON_NAVIGATION, "\"LUKCARD\"");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static View openCard(MainActivity main) {
        // The menu item is clicked inside the bottom navigation, as a user would switch tabs.
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.menuLukCard).performClick();
        waitFor("the LukCard tab", () -> main.getCurrentFragment() instanceof LukCardFragment);
        View card = main.getCurrentFragment().getView();
        // The card counts as filled once the status text is no longer empty.
        waitFor("the card filled in", () -> !text(card, R.id.tv_discount_code_status).isEmpty());
        return card;
    }

    /** Taps for a code and returns it as shown (in groups of two). */
    private static String takeCode(View card) {
        card.findViewById(R.id.tv_get_discount_code).performClick();
        // A shown code is four groups of two capital letters or digits, each followed by a space,
        // e.g. "AB 12 CD 34 ".
        waitFor("a code", () -> text(card, R.id.tv_get_discount_code).matches("([A-Z0-9]{2} ){4}"));
        // While a code is shown the count is hidden and the cash desk instruction replaces it.
        assertEquals(View.GONE, card.findViewById(R.id.tv_discount_code_status).getVisibility());
        assertEquals("Show this discount code at the cash desk.", text(card, R.id.tv_discount_code_info));
        return text(card, R.id.tv_get_discount_code);
    }

    private static void waitForIcon(View card, int rgb) {
        ImageView icon = card.findViewById(R.id.tv_next_discount_code_img);
        // The icon loads asynchronously, so the wait lasts until it is a bitmap whose centre has
        // the expected colour.
        waitFor("the code icon", () -> icon.getDrawable() instanceof BitmapDrawable && centre((BitmapDrawable) icon.getDrawable()) == rgb);
    }

    private static int centre(BitmapDrawable image) {
        // getPixel returns ARGB; masking with 0xFFFFFF drops the alpha, e.g. 0xFF2E7D32 becomes
        // 0x2E7D32.
        return image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2) & 0xFFFFFF;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
