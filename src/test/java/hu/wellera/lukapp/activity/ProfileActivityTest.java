/*
 * Robolectric tests of the profile screen's pages: the account, password change and deletion,
 * fueling history with its rating prompt, coupons, bank cards with autopay, cars, fuel cards, the
 * deposit, the start screen and saving through a server maintenance. Every test first signs a user
 * in through Firebase and follows the app from the launcher past the privacy policy to the home
 * screen. That step sets the static token, which rest() and account() then use to reach the stub
 * server as that user, so it must run before them. Views are looked for across all windows and
 * polled for with waitFor, since answers from the server and Firebase arrive asynchronously. The
 * static helpers are shared with other test classes in the package.
 */
package hu.wellera.lukapp.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.FuelCardsFragment;
import hu.wellera.lukapp.fragments.LukCardFragment;
import hu.wellera.lukapp.fragments.ProfileAutoFuelSummaryFragment;
import hu.wellera.lukapp.fragments.ProfileCouponFragment;
import hu.wellera.lukapp.fragments.ProfileCreditCardsFragment;
import hu.wellera.lukapp.fragments.ProfileDeleteFragment;
import hu.wellera.lukapp.fragments.ProfileDepositFragment;
import hu.wellera.lukapp.fragments.ProfileFuelFragment;
import hu.wellera.lukapp.fragments.ProfilePaymentSummaryFragment;
import hu.wellera.lukapp.fragments.ProfileProgramSettingsFragment;
import hu.wellera.lukapp.fragments.ProfileUserCarsFragment;
import hu.wellera.lukapp.fragments.ProfileUserFragment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test starts from a fresh sign-in. The helpers keep only the id token as shared state
 * between calls.
 */
public class ProfileActivityTest extends AppTestSupport {

    /**
     * Runs what a test left on the main looper: ButterKnife's click listeners share one static
     * "enabled" flag that a posted task sets again, and a dropped task would block later clicks.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountShowsProviderAndEmail() {
        ProfileActivity profile = profile(start("acc46@example.com"));
        profile.findViewById(R.id.profile_user_row).performClick();
        ProfileUserFragment user = page(profile, ProfileUserFragment.class);
        // The account row names the sign-in provider, which is Google for a user signed in with
        // start().
        assertEquals(string(R.string.logout_account, "Google"), text(user.getView(), R.id.profile_user_account));
        assertEquals(string(R.string.email_address, "acc46@example.com"), text(user.getView(), R.id.profile_user_email));
        // The password change is hidden for a Google account, which has no password here.
        assertFalse(user.getView().findViewById(R.id.profile_user_change_password).isShown());

        // Once the user is signed out, the next page tap sends the app to the login screen.
        FirebaseAuth.getInstance().signOut();
        profile.findViewById(R.id.profile_coupon_tab).performClick();
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void passwordChangeRefusesMistakesAndTakesTheNewOne() {
        // An email-and-password user is created, and its verification is followed, so that it can
        // sign in to the app.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        await(auth.createUserWithEmailAndPassword("pw47@example.com", "first-secret"));
        await(auth.getCurrentUser().sendEmailVerification());
        FirebaseAuth.followVerificationLink("pw47@example.com");
        ProfileActivity profile = profile(home(auth.signInWithEmailAndPassword("pw47@example.com", "first-secret")));
        profile.findViewById(R.id.profile_user_row).performClick();
        View user = page(profile, ProfileUserFragment.class).getView();
        // An email-and-password account shows "TopUp" as its provider rather than Google.
        assertEquals(string(R.string.logout_account, "TopUp"), text(user, R.id.profile_user_account));

        user.findViewById(R.id.profile_change_password_button).performClick();
        // The checks run in this order: empty fields, then fields that differ, then a password
        // that Firebase refuses, then one that is accepted. Each answer is waited for as a shown
        // text.
        text(string(R.string.passwords_cannot_be_empty));
        fill(profile, R.id.profile_user_password, "new-secret", R.id.profile_user_repassword, "new-secrets");
        user.findViewById(R.id.profile_change_password_button).performClick();
        text(string(R.string.passwords_must_be_same));
        fill(profile, R.id.profile_user_password, "abc", R.id.profile_user_repassword, "abc");
        user.findViewById(R.id.profile_change_password_button).performClick();
        text(string(R.string.failed_password));
        fill(profile, R.id.profile_user_password, "new-secret", R.id.profile_user_repassword, "new-secret");
        user.findViewById(R.id.profile_change_password_button).performClick();
        text(string(R.string.success_password));
        // A successful change clears the password field.
        assertEquals("", text(user, R.id.profile_user_password));

        auth.signOut();
        // After the change, the old password fails and the new one signs in.
        assertFalse(awaitDone(auth.signInWithEmailAndPassword("pw47@example.com", "first-secret")).isSuccessful());
        assertTrue(awaitDone(auth.signInWithEmailAndPassword("pw47@example.com", "new-secret")).isSuccessful());
    }

    @Test
    public void deleteAccountSignsOutAndTheServerForgetsTheUser() {
        ProfileActivity profile = profile(start("del49@example.com"));
        // rest answers with "status body", so a prefix check on the status is enough.
        assertTrue(rest("GET", "profile/fuelings", null).startsWith("200"));
        profile.findViewById(R.id.profile_user_row).performClick();
        page(profile, ProfileUserFragment.class).getView().findViewById(R.id.profile_delete_button).performClick();
        page(profile, ProfileDeleteFragment.class).getView().findViewById(R.id.profile_alert_delete_yes_button).performClick();
        waitForStarted(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        String answer = rest("GET", "profile/fuelings", null);
        // After deletion, the server refuses the same call with 403 and errorCode 29.
        assertTrue(answer, answer.startsWith("403") && answer.contains("\"errorCode\":\"29\""));
    }

    @Test
    public void fuelingHistoryShowsTotalDiscountAndAsksForARatingEveryFifthVisit() {
        MainActivity main = start("fuel50@example.com");
        // A billing address and an autopay card must exist before a fueling can be started.
        rest("POST", "profile/sendbillingdata", ADDRESS);
        registerCard("4111111111111111");
        // Each call waits until the history holds that many fuelings, so the second waits for two.
        fueling(1);
        fueling(2);
        // The total discount is summed from the server's own rows, so the page is checked against
        // the server rather than a fixed number.
        int[] total = new int[1];
        for (JsonElement row : json(rest("GET", "profile/fuelings", null)).getAsJsonArray()) {
            total[0] += row.getAsJsonObject().get("sumDiscountAmount").getAsInt();
        }
        assertTrue(total[0] > 0);
        ProfileActivity profile = profile(main);
        profile.findViewById(R.id.profile_charges_tab).performClick();
        View page = page(profile, ProfileFuelFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.fuel_container);
        assertEquals("Budapest Üllői út", text(row(list, 2, 1), R.id.fuel_station_name));
        // The total text is formatted from the same string resource with the summed total.
        waitFor("the total", () -> string(R.string.total_discount, total[0]).equals(text(page, R.id.total_discount)));
        // The first visit to the charges page asks for no rating.
        assertNull(search(v -> v.getId() == R.id.rateAppLaterButton));

        // the charges page opened again, as LukCardFragment opens it: the fifth visit asks for a rating
        for (int visit = 2; visit <= 5; visit++) {
            Intent intent = new Intent(profile, ProfileActivity.class).putExtra(ProfileActivity.KEY_START_PAGE, "1");
            ActivityController<ProfileActivity> again = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
            row(page(again.get(), ProfileFuelFragment.class).getView().findViewById(R.id.fuel_container), 2, 0);
            assertEquals(visit == 5, search(v -> v.getId() == R.id.rateAppLaterButton) != null);
            again.pause().stop().destroy();
        }
    }

    @Test
    public void couponsShowNameQuantityExpiryValueAndIcon() {
        ProfileActivity profile = profile(start("coupon51@example.com"));
        profile.findViewById(R.id.profile_coupon_tab).performClick();
        RecyclerView list = page(profile, ProfileCouponFragment.class).getView().findViewById(R.id.coupon_container);
        View welcome = row(list, 2, 0);
        assertEquals("Welcome coupon", text(welcome, R.id.coupon_name));
        assertEquals("1 db", text(welcome, R.id.coupon_count));
        assertEquals("15 Ft / liter", text(welcome, R.id.fuel_discount));
        // The coupon expires 30 days from now (86,400,000 ms a day), shown in the locale's long
        // date format.
        String expiry = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        assertEquals(expiry, text(welcome, R.id.exp_date));
        // The coupon icon loads asynchronously, so it is polled for.
        waitFor("the icon", () -> ((ImageView) welcome.findViewById(R.id.coupon_image)).getDrawable() != null);
        assertEquals("2 db", text(row(list, 2, 1), R.id.coupon_count));
    }

    @Test
    public void bankCardsAutopayStatementAndDelete() {
        MainActivity main = start("card55@example.com");
        registerCard("4111111111111111");
        registerCard("5555555555554444");
        ProfileActivity profile = profile(main);
        profile.findViewById(R.id.profile_auto_fuel_row).performClick();
        shown(R.id.label_card).performClick();
        View page = page(profile, ProfileCreditCardsFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.credit_cards_view);
        // The list holds the two cards and the "new" row. The first card registered is the autopay
        // card.
        assertEquals("VISA", text(row(list, 3, 0), R.id.creditCardName));
        assertTrue(((CheckBox) row(list, 3, 0).findViewById(R.id.auto_payment)).isChecked());

        // Ticking the second card's box first replaces the list with the statement.
        row(list, 3, 1).findViewById(R.id.auto_payment).performClick();
        assertTrue(page.findViewById(R.id.statementContainer).isShown());
        assertFalse(list.isShown());
        page.findViewById(R.id.statementOkButton).performClick();
        // Accepting the statement moves autopay: the first card is unchecked, the second checked,
        // and the server marks the second card with "I".
        waitFor("the autopay card to change", () -> !((CheckBox) row(list, 3, 0).findViewById(R.id.auto_payment)).isChecked());
        assertTrue(((CheckBox) row(list, 3, 1).findViewById(R.id.auto_payment)).isChecked());
        assertTrue(rest("GET", "profile/getcreditcards", null).matches(".*\"brand\":\"MasterCard\",\"chosenForAutoPay\":\"I\".*"));

        row(list, 3, 0).findViewById(R.id.auto_payment).performClick();
        page.findViewById(R.id.statementCancelButton).performClick();
        // Cancelling the statement for the first card leaves it unchecked, so the second card
        // stays the autopay card.
        waitFor("the statement refused", () -> !((CheckBox) row(list, 3, 0).findViewById(R.id.auto_payment)).isChecked());

        // Deleting the first card, once confirmed, leaves one card and the "new" row, with the
        // second card first.
        row(list, 3, 0).findViewById(R.id.creditCardAction).performClick();
        answer(string(R.string.alert_delete_credit_card), BUTTON_POSITIVE);
        text(string(R.string.snack_delete_card));
        assertEquals("MasterCard", text(row(list, 2, 0), R.id.creditCardName));
    }

    @Test
    public void carsAddEditSetDefaultAndDelete() {
        ProfileActivity profile = profile(start("car53@example.com"));
        profile.findViewById(R.id.profile_billing_row).performClick();
        shown(R.id.label_user_cars).performClick();
        RecyclerView list = page(profile, ProfileUserCarsFragment.class).getView().findViewById(R.id.user_cars_view);
        // With no cars, row 0 is the "new" row. After the first car is saved, the "new" row moves
        // to index 1.
        car(profile, row(list, 1, 0).findViewById(R.id.userCarAction), "Family car", "ABC-123");
        car(profile, row(list, 2, 1).findViewById(R.id.userCarAction), "Van", "XYZ-987");
        // The first car saved becomes the default car.
        assertTrue(((CheckBox) row(list, 3, 0).findViewById(R.id.activeCar)).isChecked());

        // The edit action opens the same form. The list is polled until the edited plate shows.
        car(profile, row(list, 3, 1).findViewById(R.id.userCarEditAction), "Work van", "XYZ-988");
        waitFor("the edited car", () -> "XYZ-988".equals(text(row(list, 3, 1), R.id.plate)));
        assertEquals("Work van", text(row(list, 3, 1), R.id.carName));

        // Ticking the second car as active unchecks the first, so only one car is default.
        row(list, 3, 1).findViewById(R.id.activeCar).performClick();
        waitFor("the new default", () -> !((CheckBox) row(list, 3, 0).findViewById(R.id.activeCar)).isChecked());
        assertTrue(((CheckBox) row(list, 3, 1).findViewById(R.id.activeCar)).isChecked());
        // Deleting the default car shows its own question, with a different message from the one
        // for other cars. The assertions below find this car still listed afterwards, while the
        // other car is removed.
        row(list, 3, 1).findViewById(R.id.userCarAction).performClick();
        answer(string(R.string.delete_default_car), BUTTON_POSITIVE);
        row(list, 3, 0).findViewById(R.id.userCarAction).performClick();
        answer(string(R.string.alert_delete_bill_address), BUTTON_POSITIVE);
        text(string(R.string.snack_delete_user_car));
        assertEquals("Work van", text(row(list, 2, 0), R.id.carName));
        String cars = rest("GET", "profile/getlicenseplates", null);
        // The server keeps only the edited plate. Neither the other car's plate nor the plate from
        // before the edit remains.
        assertTrue(cars, cars.contains("\"licensePlate\":\"XYZ-988\"") && !cars.contains("ABC-123") && !cars.contains("XYZ-987"));
    }

    /** Fills the car form that the tapped view opens (an empty plate is refused first) and saves it. */
    private static void car(ProfileActivity profile, View tap, String name, String plate) {
        // The form is saved twice: first with an empty plate, which is refused, then with the
        // plate filled in.
        tap.performClick();
        UserCarActivity form = follow(UserCarActivity.class);
        fill(form, R.id.user_car_name, name, R.id.user_car_plate, "");
        form.findViewById(R.id.billing_save_button).performClick();
        // The refusal is looked for only inside the form's own window, since other windows could
        // show the same text.
        find("the refusal", v -> v.getRootView() == form.getWindow().getDecorView() && v instanceof TextView
                && string(R.string.mandatory_fields_cannot_be_empty).contentEquals(((TextView) v).getText()));
        fill(form, R.id.user_car_plate, plate);
        form.findViewById(R.id.billing_save_button).performClick();
        answer(string(R.string.save_billing_info), BUTTON_POSITIVE);
        // The form's result is handed back to the profile screen, as the system would do, so its
        // list can update.
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));
    }

    @Test
    public void fuelCardsAddRefuseWrongNumbersAndDelete() {
        MainActivity main = start("fcard54@example.com");
        // The fuel card form needs a billing address, whose last and first names appear as the
        // card's name.
        rest("POST", "profile/sendbillingdata", ADDRESS);
        ProfileActivity profile = profile(main);
        MenuItem menuItem = ((BottomNavigationView) profile.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.menuFuelCards);
        profile.findViewById(R.id.profile_billing_row).performClick();
        shown(R.id.label_fuel_cards).performClick();
        RecyclerView list = page(profile, FuelCardsFragment.class).getView().findViewById(R.id.fuel_cards_view);
        // With no fuel cards, the bottom navigation hides its fuel cards item. It shows again once
        // cards exist.
        waitFor("the fuel cards menu item to hide", () -> !menuItem.isVisible());

        row(list, 1, 0).findViewById(R.id.fuelCardAction).performClick();
        FuelCardManageActivity form = follow(FuelCardManageActivity.class);
        form.findViewById(R.id.fuel_card_save_button).performClick();
        text(string(R.string.mandatory_fields_cannot_be_empty));
        fill(form, R.id.fuel_card_number, "12");
        form.findViewById(R.id.fuel_card_save_button).performClick();
        answer(string(R.string.save_fuel_card), BUTTON_POSITIVE);
        // A number that is too short is refused with this message after the save question is
        // answered.
        answer("A fuel card number starts with 708337 and has 10 to 19 digits.", BUTTON_POSITIVE);
        fill(form, R.id.fuel_card_number, "1234567890");
        form.findViewById(R.id.fuel_card_save_button).performClick();
        answer(string(R.string.save_fuel_card), BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));

        row(list, 2, 1).findViewById(R.id.fuelCardAction).performClick();
        form = follow(FuelCardManageActivity.class);
        fill(form, R.id.fuel_card_number, "9876543210123");
        form.findViewById(R.id.fuel_card_save_button).performClick();
        answer(string(R.string.save_fuel_card), BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));

        View card = row(list, 3, 0);
        // The saved number is 708337 followed by the digits typed: "1234567890" becomes
        // "7083371234567890".
        assertEquals("7083371234567890", text(card, R.id.cardNumber));
        assertEquals("Nagy Eszter", text(card, R.id.cardName));
        assertEquals("7083379876543210123", text(row(list, 3, 1), R.id.cardNumber));
        waitFor("the fuel cards menu item", menuItem::isVisible);

        row(list, 3, 0).findViewById(R.id.fuelCardAction).performClick();
        answer(string(R.string.alert_delete_fuel_card), BUTTON_POSITIVE);
        text(string(R.string.snack_delete_fuel_card));
        // After the first card is deleted, only the second card and the "new" row remain, and the
        // server no longer lists the deleted number.
        assertEquals("7083379876543210123", text(row(list, 2, 0), R.id.cardNumber));
        String cards = rest("GET", "profile/getfuelcards", null);
        assertFalse(cards, cards.contains("7083371234567890"));
    }

    @Test
    public void depositPresetOrAnyAmountIsSavedAndSent() {
        ProfileActivity profile = profile(start("dep56@example.com"));
        profile.findViewById(R.id.profile_auto_fuel_row).performClick();
        shown(R.id.label_deposit).performClick();
        View page = page(profile, ProfileDepositFragment.class).getView();
        // 15000 is preselected while the user has never saved a deposit.
        assertTrue(((RadioButton) page.findViewById(R.id.money_15000)).isChecked());
        page.findViewById(R.id.money_5000).performClick();
        page.findViewById(R.id.money_save).performClick();
        text(string(R.string.save_was_successfull));
        // A successful save returns to the summary page and stores the deposit in the user
        // preferences.
        page(profile, ProfileAutoFuelSummaryFragment.class);
        assertEquals(5000, (int) profile.getUserPreferencesService().getUserDeposit());

        shown(R.id.label_deposit).performClick();
        View again = page(profile, ProfileDepositFragment.class).getView();
        assertTrue(((RadioButton) again.findViewById(R.id.money_5000)).isChecked());
        again.findViewById(R.id.money_any).performClick();
        fill(again, R.id.money_text, "500");
        again.findViewById(R.id.money_save).performClick();
        // An amount of 500 is outside the allowed 1000 to 200000, so a dialog refuses it and
        // nothing is saved.
        answer("The deposit must be between 1000 and 200000.", BUTTON_POSITIVE);
        fill(again, R.id.money_text, "7500");
        again.findViewById(R.id.money_save).performClick();
        page(profile, ProfileAutoFuelSummaryFragment.class);
        // A typed amount is sent to the server, which records it as paidDeposit.
        assertEquals(7500, account().get("paidDeposit").getAsInt());
    }

    @Test
    public void programSettingsStartScreenIsTakenAtTheNextStart() {
        ProfileActivity profile = profile(start("prog57@example.com"));
        profile.findViewById(R.id.profile_program_settings).performClick();
        View page = page(profile, ProfileProgramSettingsFragment.class).getView();
        // The "last" start screen is preselected.
        assertTrue(((RadioButton) page.findViewById(R.id.radio_last)).isChecked());
        page.findViewById(R.id.radio_coupon).performClick();
        page.findViewById(R.id.save_button).performClick();
        text(string(R.string.save_was_successfull));
        assertEquals("DISCOUNT", account().get("mobileStartup").getAsString());

        // Launching the app again reads the saved start screen and opens on the LukCard page.
        launch();
        MainActivity main = follow(MainActivity.class);
        waitFor("the LukCard page", () -> main.getCurrentFragment() instanceof LukCardFragment);
    }

    // ---- helpers, also used by BillingAddressActivityTest and FuelCardsActivityTest ----

    /** The id token of the last sign-in, for calls to the stub server as that user. */
    static String token;

    /** Signs a Google user in and follows the app from the launcher to the home screen. */
    static MainActivity start(String email) {
        // Signing out first ensures the new credential is the one in use. The "google:" + email
        // credential is what the stub accepts for a Google sign-in.
        FirebaseAuth.getInstance().signOut();
        return home(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:" + email, null)));
    }

    /**
     * After the sign-in: starts the launcher, accepts the privacy policy (found among all windows,
     * as other popups may open over it) and follows the app to the home screen.
     */
    static MainActivity home(Task<AuthResult> signIn) {
        // The id token is taken right after the sign-in and kept in token for calls to the server.
        await(signIn);
        token = await(FirebaseAuth.getInstance().getCurrentUser().getIdToken(false)).getToken();
        launch();
        View accept = shown(R.id.privacyPolicyAcceptButton);
        // The policy link is opened and the read box ticked before the accept button is pressed.
        accept.getRootView().findViewById(R.id.privacyPolicyLinkButton).performClick();
        ((CheckBox) accept.getRootView().findViewById(R.id.privacyPolicyReadCheckBox)).setChecked(true);
        accept.performClick();
        return follow(MainActivity.class);
    }

    static <T> T await(Task<T> task) {
        // getResult() throws when the task failed, so await suits only tasks that must succeed;
        // awaitDone hands back the task itself so failures can be checked.
        return awaitDone(task).getResult();
    }

    static <T> Task<T> awaitDone(Task<T> task) {
        waitFor("the task", task::isComplete);
        return task;
    }

    /** Opens the profile from the bottom navigation. */
    static ProfileActivity profile(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuBarProfile);
        return follow(ProfileActivity.class);
    }

    /** The page's fragment once it is resumed with its view. */
    static <T extends Fragment> T page(ProfileActivity profile, Class<T> cls) {
        // Every fragment is checked on each poll, so the last matching one that is resumed and has
        // a view wins. An old page whose view is gone never matches.
        Object[] found = new Object[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isResumed() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** Waits for a shown view in any window (activities, popups, dialogs, snackbars). */
    static View find(String what, Predicate<View> test) {
        View[] found = new View[1];
        // Each poll searches every window again, so views that appear later are found.
        waitFor(what, () -> (found[0] = search(test)) != null);
        return found[0];
    }

    static View search(Predicate<View> test) {
        // A breadth-first walk over the roots of every window: the list grows with each group's
        // children while it is read by index. A view that is not shown never matches, because
        // isShown looks at its ancestors too. The first match found is returned, or null.
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.isShown() && test.test(v)) {
                return v;
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        return null;
    }

    static View shown(int id) {
        // The view's resource entry name labels the wait, so a timeout names the view.
        return find(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v -> v.getId() == id);
    }

    static TextView text(String text) {
        // A text is matched by its content in any window, so the first shown view holding exactly
        // that text is returned.
        return (TextView) find("the text " + text, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static final String ADDRESS = "{\"addressName\":\"Home\",\"firstName\":\"Eszter\",\"lastName\":\"Nagy\","
            + "\"address\":\"Fő tér 1.\",\"city\":\"Pécs\",\"zipCode\":\"7621\",\"countryCode\":\"HU\"}";

    static JsonElement json(String answer) {
        // Drops the status that rest() puts before the body: "200 [...]" parses as "[...]".
        return JsonParser.parseString(answer.substring(answer.indexOf(' ') + 1));
    }

    /** The server's record of the signed-in user (its operator listing). */
    static JsonObject account() {
        for (JsonElement user : json(rest("GET", "/admin/users", null)).getAsJsonArray()) {
            // The user is matched by the id token's second dot-separated part, which is compared
            // with the server's uid.
            if (token.split("\\.")[1].equals(user.getAsJsonObject().get("uid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no such user");
    }

    /** Registers a bank card as the SimplePay page does: registercard, init_payment, then Pay on the page. */
    private static void registerCard(String number) {
        // The three calls run in this order: take a payment id, start the payment, then pay it on
        // the page, which is found from the server's root because of the leading "/".
        long id = json(rest("GET", "registercard", null)).getAsJsonObject().get("paymentId").getAsLong();
        rest("POST", "simplepay/init_payment/" + id + "/true/true", "{}");
        rest("GET", "/simplepay/pay/" + id + "/ok?card=" + number, null);
    }

    /** A fueling paid by the autopay card with a discount code, as the app starts it; waits for its history row. */
    private static void fueling(int rows) {
        // The fueling is started for station HU0102 at pump 0 with 5000 and a discount code. The
        // history's row count tells when it has ended.
        rest("POST", "startFuelWithAutoPay", "{\"stationHUid\":\"HU0102\",\"pump\":0,\"useDiscountCode\":true,\"amount\":5000}");
        waitFor("the fueling to end", () -> json(rest("GET", "profile/fuelings", null)).getAsJsonArray().size() == rows);
    }

    static String string(int id, Object... args) {
        // Fills the resource's format arguments, for example a provider name or a total.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Waits for the dialog with this message and presses the given button. */
    static void answer(String message, int button) {
        waitFor("the dialog " + message, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The message is compared as a CharSequence, and only while the dialog is showing, so
            // an old dialog with the same text does not match.
            return d != null && d.isShowing() && message.contentEquals(shadowOf(d).getMessage());
        });
        // The button is pressed on the latest dialog, which the wait above has just matched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    /** Sets texts: view id, text, view id, text, ... */
    static void fill(Activity a, Object... idsAndTexts) {
        fill(a.getWindow().getDecorView(), idsAndTexts);
    }

    static void fill(View root, Object... idsAndTexts) {
        // The arguments are taken in pairs: an Integer id, then a String text. An odd count or
        // other types throws.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Row i of the list, once the list holds count rows (the "new" row included). */
    static View row(RecyclerView list, int count, int i) {
        // The adapter's item count is waited for first, then the row is scrolled into place and
        // waited for until it is laid out. For example, row(list, 3, 1) waits for two items plus
        // the "new" row and returns the second.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.scrollToPosition(i);
        waitFor("row " + i, () -> list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the activity finishes, then hands its result to the activity that started it. */
    static int finishInto(Activity child, Activity parent) {
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the child's result
        // code and intent are handed to the parent here.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return shadowOf(child).getResultCode();
    }

    /**
     * Calls the stub server's REST API (a path with a leading "/" from its root) as the last
     * signed-in user, as the app does; answers "status body".
     */
    static String rest(String method, String path, String json) {
        // A leading "/" replaces "/app/rest/" in the base URL, so "/admin/users" is called from
        // the server's root. Other paths are appended to the base URL.
        String url = path.startsWith("/") ? server.baseUrl().replace("/app/rest/", path) : server.baseUrl() + path;
        // The server needs both the basic credentials and the user's idToken header. A null body
        // leaves GET requests without one, as OkHttp requires.
        Request request = new Request.Builder().url(url)
                .header("Authorization", Credentials.basic("topapp_api", "YOUR_API_PASSWORD"))
                .header("idToken", token)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The answer is the status code, a space, then the body, which json() strips again.
            return response.code() + " " + response.body().string();
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void depositTooLargeOrEmptyIsNotSavedAndAPresetIgnoresTheText() {
        ProfileActivity profile = profile(start("dep19@example.com"));
        profile.findViewById(R.id.profile_auto_fuel_row).performClick();
        shown(R.id.label_deposit).performClick();
        View page = page(profile, ProfileDepositFragment.class).getView();
        page.findViewById(R.id.money_any).performClick();
        // Both a number too long and an empty field leave the stored deposit at its default of
        // 15000.
        for (String typed : new String[]{"99999999999", ""}) {
            fill(page, R.id.money_text, typed);
            page.findViewById(R.id.money_save).performClick();
            settle(300);
            assertEquals(15000, (int) profile.getUserPreferencesService().getUserDeposit());
        }
        fill(page, R.id.money_text, "99999999999");
        // A preset is chosen while the long text is still in the field. The save takes the preset
        // 5000 and ignores the text.
        page.findViewById(R.id.money_5000).performClick();
        page.findViewById(R.id.money_save).performClick();
        page(profile, ProfileAutoFuelSummaryFragment.class);
        assertEquals(5000, account().get("paidDeposit").getAsInt());
    }

    @Test
    public void billingPageOpenedAgainLeavesTheOldPageUnfollowed() {
        ProfileActivity profile = profile(start("sum28@example.com"));
        profile.findViewById(R.id.profile_billing_row).performClick();
        ProfilePaymentSummaryFragment first = page(profile, ProfilePaymentSummaryFragment.class);
        View oldLabel = first.getView().findViewById(R.id.label_fuel_cards);
        // Going back and opening each row in turn, ending with the billing row again, replaces the
        // first billing page with a new one.
        for (int row : new int[]{R.id.profile_user_row, R.id.profile_auto_fuel_row, R.id.profile_program_settings, R.id.profile_billing_row}) {
            profile.onBackPressed();
            shown(row).performClick();
            settle(300);
        }
        // The first page's view is gone once it has been replaced.
        waitFor("the first page gone", () -> first.getView() == null);
        View label = page(profile, ProfilePaymentSummaryFragment.class).getView().findViewById(R.id.label_fuel_cards);
        try {
            // Suspending the fuel card function hides the row on the new page, while the old
            // page's label stays visible.
            MainActivityTest.firebasePut("suspendedFunctions/fuelcard", "true");
            waitFor("the row hidden", () -> label.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, oldLabel.getVisibility());
        } finally {
            // The suspension is lifted even when the checks fail, so later tests see the function
            // available.
            MainActivityTest.firebasePut("suspendedFunctions/fuelcard", "false");
        }
    }

    @Test
    public void carSaveThatFailsIsShownAndTheSameCarIsSavedAgain() {
        ProfileActivity profile = profile(start("car7@example.com"));
        profile.findViewById(R.id.profile_billing_row).performClick();
        shown(R.id.label_user_cars).performClick();
        RecyclerView list = page(profile, ProfileUserCarsFragment.class).getView().findViewById(R.id.user_cars_view);
        row(list, 1, 0).findViewById(R.id.userCarAction).performClick();
        UserCarActivity form = follow(UserCarActivity.class);
        fill(form, R.id.user_car_name, "Family car", R.id.user_car_plate, "KLM-321");
        // The first save fails during maintenance, and the same filled form is saved again once
        // maintenance is over.
        saveThroughMaintenance(form, R.id.billing_save_button, string(R.string.save_billing_info));
        assertEquals(Activity.RESULT_OK, finishInto(form, profile));
        // The server then holds the car from the second save.
        assertTrue(rest("GET", "profile/getlicenseplates", null).contains("\"licensePlate\":\"KLM-321\""));
    }

    /** Takes the stub server into maintenance (every call answers 503) or back out of it. */
    static void maintenance(boolean on) {
        // The maintenance window runs from an hour before to an hour after now, in Budapest time,
        // with minutes as the finest unit. Sending "null" clears it.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Budapest"));
        DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
        http("PUT", server.baseUrl() + "firebase/maintenance", !on ? "null" : "{\"start\":\"" + minutes.format(now.minusHours(1))
                + "\",\"stop\":\"" + minutes.format(now.plusHours(1)) + "\",\"msgToDisplay\":\"Back at six.\"}");
    }

    /** Saves the form while the server is in maintenance (the failure shows), then the same form again once it is over. */
    static void saveThroughMaintenance(BaseActivity form, int saveButton, String question) {
        maintenance(true);
        try {
            // The click waits until the form's Firebase service has seen the maintenance, so the
            // save takes the maintenance path.
            waitFor("the maintenance seen", () -> form.getFirebaseService().isServerMaintenance());
            form.findViewById(saveButton).performClick();
            answer(question, BUTTON_POSITIVE);
            // The failed save shows the maintenance message.
            text("Back at six.");
        } finally {
            // Maintenance is switched off even if the waits fail, so it cannot affect later tests.
            maintenance(false);
        }
        // The same form is saved again with its filled-in values, now against a server that is
        // running.
        form.findViewById(saveButton).performClick();
        answer(question, BUTTON_POSITIVE);
    }
}
