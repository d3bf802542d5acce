package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.controls.Croller;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.Fueling;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.DataHelper;
import hu.wellera.lukapp.util.GsonFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The station screen and its payment settings (jobs 29-32, 36-37). The screen is built with the
 * KEY_STATION extra that a stations-list row puts (StationsFragmentTest follows that path), for a
 * station of the stub server's GET stations/{lat}/{lon} answer from the centre of Budapest. Also
 * starting a fueling on the station screen, following it and stopping it (JOBS.md 33, 43, 34, 35).
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the popup's lists show every row
public class PetrolStationActivityTest extends StationTestSupport {

    @Test
    public void stationDetailsShowWithTheUsersAddressCarAndAutopayCard() throws Exception {
        home("station-details@example.com");
        address("Home", "Kiss", "Anna", true);
        car("Family car", "ABC-123", true);
        card("4111111111111111");
        card("5555555555554444");

        PetrolStationActivity s = openStation(1002); // autofuel only, open 00:00-23:59
        waitFor("the header image", () -> s.findViewById(R.id.headerImage).isShown() && !s.findViewById(R.id.headerImage_place).isShown());
        assertEquals("Budapest Üllői út", text(s, R.id.tv_station_name));
        assertEquals("5 km", text(s, R.id.tv_station_distance));
        assertEquals("00:00-23:59", text(s, R.id.petrol_opening_hours));
        assertEquals("614.90", text(s, R.id.petrol_top95_text));
        assertEquals("624.90", text(s, R.id.petrol_topDiesel_text));
        assertFalse(s.findViewById(R.id.petrol_topExtra_text).isShown());
        assertTrue(s.findViewById(R.id.deposit_container).isShown());
        assertFalse(s.findViewById(R.id.pay_at_cash_register).isShown());
        if (LocalTime.now().isBefore(LocalTime.of(23, 58))) { // the countdown to 23:59
            Matcher left = Pattern.compile("Autofuel available for (\\d+) h (\\d+) min").matcher(text(s, R.id.autofuel_remaining_time));
            assertTrue(text(s, R.id.autofuel_remaining_time), left.matches());
            int minutes = Integer.parseInt(left.group(1)) * 60 + Integer.parseInt(left.group(2));
            assertTrue(Math.abs(LocalTime.of(23, 59).toSecondOfDay() / 60 - LocalTime.now().toSecondOfDay() / 60 - minutes) <= 1);
        }
        waitFor("the address, car and card", () -> text(s, R.id.address).equals("Home")
                && text(s, R.id.user_car).equals("Family car") && text(s, R.id.card_number).equals("1111"));

        PetrolStationActivity cashOnly = openStation(1004);
        assertFalse(cashOnly.findViewById(R.id.deposit_container).isShown());
        assertTrue(cashOnly.findViewById(R.id.pay_at_cash_register).isShown());
    }

    @Test
    public void navigateStartsMapsAtTheStation() throws Exception {
        home("station-navigate@example.com");
        PetrolStationActivity s = openStation(1003);
        s.findViewById(R.id.go_to_location).performClick();
        settle(100); // ButterKnife's click debouncing is shared by all views until the main looper runs
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:47.462,18.958?q=47.462,18.958(Buda%C3%B6rs%20Szabads%C3%A1g%20%C3%BAt)", maps.getData().toString());
    }

    @Test
    public void openingHoursAndServicesShowFromTheStation() throws Exception {
        home("station-hours@example.com");
        PetrolStationActivity s = openStation(1003);
        s.findViewById(R.id.station_information_button).performClick();
        PetrolInformationActivity info = follow(PetrolInformationActivity.class);
        assertEquals("05:00-23:00", text(info, R.id.petrol_monday));
        assertEquals("06:00-22:00", text(info, R.id.petrol_sunday));
        assertTrue(info.findViewById(R.id.petrol_lpg).isShown());
        assertTrue(info.findViewById(R.id.electricity).isShown());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.petrol_topExtraDiesel).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.deSpar).getVisibility());
        assertTrue(info.findViewById(R.id.autofuel_when_not_open).isShown());
    }

    @Test
    public void theStationInformationReportPaymentAndStartControlsOpenTheirScreens() throws Exception {
        home("station-controls@example.com");
        PetrolStationActivity s = openStation(1002);
        tap(s.findViewById(R.id.petrol_opening_hours));
        waitForStarted(PetrolInformationActivity.class);
        tap(s.findViewById(R.id.cashpump2));
        waitForStarted(ReportPhotoActivity.class);
        tap(s.findViewById(R.id.payment_info));
        waitFor("the payment settings", () -> latestPopup().isShowing() && latestPopup().getContentView().findViewById(R.id.save_button) != null);
        latestPopup().dismiss();
        tap(s.findViewById(R.id.go_to_fuelling));
        waitFor("the address snackbar", () -> textShown(s, s.getString(R.string.no_address_snack)));
    }

    @Test
    public void depositDialAndFieldMoveTogetherWithinTheBoundsAndTheDiscountBoxShowsWhileCodesAreLeft() throws Exception {
        home("station-deposit@example.com");
        address("Home", "Nagy", "Béla", true);
        PetrolStationActivity s = openStation(1001);
        Croller dial = s.findViewById(R.id.deposit_scroller);
        EditText field = s.findViewById(R.id.deposit_edit_text);
        settle(3500); // the dial sweeps up to the stored deposit (15000 unless set) and is enabled
        assertEquals(15000, dial.getProgress());
        assertEquals("15000", field.getText().toString());

        touch(dial, dial.getWidth() / 2f, dial.getHeight() / 4f); // the top of the dial: half way
        assertEquals(15500, dial.getProgress());
        assertEquals("15500", field.getText().toString());

        type(field, "99999");
        assertEquals(30000, dial.getProgress()); // twice the stored deposit
        type(field, "500");
        assertEquals(1000, dial.getProgress());
        field.clearFocus();
        assertEquals("1000", field.getText().toString());

        CheckBox discount = s.findViewById(R.id.use_discount_code);
        waitFor("the discount box", discount::isShown);
        assertEquals("Use my discount code (10 Ft/l)", discount.getText().toString());
        discount.setChecked(true);
        s.findViewById(R.id.deposit_start).performClick();
        JsonObject data = JsonParser.parseString(waitForStarted(ScannedBarcodeActivity.class).getStringExtra("INTENT_DATA")).getAsJsonObject();
        assertEquals(1000, data.get("price").getAsInt());
        assertTrue(data.get("useDiscount").getAsBoolean());
        assertEquals("HU0101", data.getAsJsonObject("station").get("stationId").getAsString());
    }

    @Test
    public void theDiscountBoxStaysHiddenWhenNoCodeIsLeft() throws Exception {
        String email = "station-no-codes@example.com";
        boolean[] done = new boolean[1];
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:" + email, null))
                .addOnCompleteListener(task -> done[0] = true);
        waitFor("the sign-in", () -> done[0]);
        api("POST", "profile/login", "{\"idToken\":\"" + FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken() + "\"}");
        address("Home", "Szabó", "Dóra", true);
        for (int i = 0; i < 3; i++) {
            api("GET", "discountcode/getdiscountcode", null);
        }
        home(email); // the session tells that no code is left this week
        PetrolStationActivity s = openStation(1001);
        settle(1000);
        assertTrue(s.findViewById(R.id.deposit_container).isShown());
        assertFalse(s.findViewById(R.id.use_discount_code).isShown());
    }

    @Test
    public void paymentSettingsSaveTheChosenCardAddressAndCarAndAllowOneAutopayCard() throws Exception {
        home("station-payment@example.com");
        address("Home", "Tóth", "Csaba", true);
        address("Office", "Tóth", "Csaba", false);
        car("Family car", "ABC-123", true);
        car("Van", "XYZ-987", false);
        card("4111111111111111");
        card("5555555555554444");
        PetrolStationActivity s = openStation(1002);
        waitFor("the card", () -> text(s, R.id.card_number).equals("1111"));

        s.findViewById(R.id.go_to_bankcard).performClick();
        waitFor("the payment settings", () -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.save_button) != null && rows(latestPopup(), R.id.user_cars_view) == 2
                && rows(latestPopup(), R.id.credit_cards_view) == 2 && rows(latestPopup(), R.id.address_view) == 2);
        PopupWindow popup = latestPopup();
        View statement = popup.getContentView().findViewById(R.id.statementContainer);

        check(popup, R.id.credit_cards_view, 1, R.id.auto_payment); // the second card: the statement asks first
        assertTrue(statement.isShown());
        popup.getContentView().findViewById(R.id.statementCancelButton).performClick();
        settle(100);
        assertFalse(statement.isShown());
        assertFalse(checked(popup, R.id.credit_cards_view, 1, R.id.auto_payment));

        check(popup, R.id.credit_cards_view, 1, R.id.auto_payment);
        popup.getContentView().findViewById(R.id.statementOkButton).performClick();
        settle(100);
        assertTrue(checked(popup, R.id.credit_cards_view, 1, R.id.auto_payment));
        assertFalse(checked(popup, R.id.credit_cards_view, 0, R.id.auto_payment)); // one autopay card

        check(popup, R.id.address_view, 1, R.id.activeAddress);
        check(popup, R.id.user_cars_view, 1, R.id.activeCar);
        popup.getContentView().findViewById(R.id.save_button).performClick();
        waitFor("the new choices on the station screen", () -> !popup.isShowing() && text(s, R.id.card_number).equals("4444")
                && text(s, R.id.address).equals("Office") && text(s, R.id.user_car).equals("Van"));
        JsonArray cards = JsonParser.parseString(api("GET", "profile/getcreditcards", null)).getAsJsonArray();
        assertEquals("N", cards.get(0).getAsJsonObject().get("chosenForAutoPay").getAsString());
        assertEquals("I", cards.get(1).getAsJsonObject().get("chosenForAutoPay").getAsString());
    }

    @Test
    public void startWithoutAddressOffersTheAddressForm() {
        MainActivity main = startSignedIn("fuel.noaddress@example.com");
        PetrolStationActivity station = openStation(main, 1001).get();
        tap(station.findViewById(R.id.deposit_start));
        waitFor("the address snackbar", () -> textShown(station, station.getString(R.string.no_address_snack)));
        View action = findText(station.getWindow().getDecorView(), station.getString(R.string.go_to_address));
        tap(action);
        Intent form = waitForStarted(BillingAddressActivity.class);
        BillAddress address = GsonFactory.create().fromJson(form.getStringExtra("BILL_ADDRESS"), BillAddress.class);
        assertTrue(address.isDefaultAddress());
    }

    @Test
    public void autopayFuelingIsFollowedAndStopped() throws Exception {
        MainActivity main = startSignedIn("fuel.autopay@example.com");
        addAddress(main);
        saveCard(main, "5555444433332222");
        ActivityController<PetrolStationActivity> controller = openStation(main, 1006);
        PetrolStationActivity station = controller.get();
        waitFor("the autopay card", () -> "2222".equals(text(station, R.id.card_number)));
        ((TextView) station.findViewById(R.id.deposit_edit_text)).setText("6000");
        tap(station.findViewById(R.id.deposit_start));
        SimplePayActivity pay = choosePump(6, 3);
        controller.pause();
        waitFor("the autopay payment", pay::isFinishing);
        controller.resume();

        waitFor("the fueling view", () -> shown(station.findViewById(R.id.fueling_stop)));
        Croller dial = station.findViewById(R.id.fueling_deposit_scroller);
        assertTrue(dial.getProgress() > 0 && dial.getProgress() < 6000);
        assertTrue(text(station, R.id.fueling_actual_liter).matches("\\d+ liter"));
        station.onBackPressed();
        assertFalse(station.isFinishing());
        waitFor("the refusal", () -> textShown(station, station.getString(R.string.fueling_change_view_not_possible)));
        ((BottomNavigationView) station.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuBarProfile);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(station.findViewById(R.id.fueling_stop_text));
        waitFor("the summary", () -> shown(station.findViewById(R.id.include_fueling_summary)));
        Fueling fueling = await("the fuelings", main.getProfileService().getFuelings()).get(0);
        assertEquals(DataHelper.getLocalizedAmount(fueling.getLiters(), 2) + " liter", text(station, R.id.fueling_summary_liters));
        assertEquals(DataHelper.getLocalizedAmount(fueling.getAmount(), 2) + " Ft", text(station, R.id.fueling_summary_paid_amount));
        assertEquals(DataHelper.getLocalizedAmount(String.valueOf(6000 - fueling.getSumPrice()), 2) + " Ft",
                text(station, R.id.fueling_summary_returned_amount));
        tap(station.findViewById(R.id.fueling_summary_close));
        assertTrue(station.isFinishing());

        // Stopped before the pump ran to the end of the deposit.
        JsonObject status = firebase("paymentStatus/" + main.getUserPreferencesService().getLastSuccessfulPaymentId());
        assertEquals(fueling.getSimplePayId(), status.get("simplePayId").getAsString());
        JsonObject refuel = status.getAsJsonObject("refuelData");
        double full = Math.floor(6000 * 0.8 / refuel.get("pricePerLiter").getAsDouble() * 100) / 100;
        assertTrue(fueling.getLiters() + " of " + full + " litres", Double.parseDouble(fueling.getLiters()) < full);
    }

    // ---- helpers ----

    private static boolean textShown(android.app.Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home screen of a signed-in user, once its news popups (a second after it shows) are up. */
    private static void home(String email) {
        startSignedIn(email);
        settle(1500);
    }

    /** The station screen as a stations-list row opens it. */
    private static PetrolStationActivity openStation(long id) throws Exception {
        for (JsonElement e : JsonParser.parseString(api("GET", "stations/47.4971/19.0699", null)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                Station station = GsonFactory.create().fromJson(e, Station.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetrolStationActivity.class)
                        .putExtra(PetrolStationActivity.KEY_STATION, GsonFactory.create().toJson(station));
                PetrolStationActivity activity = Robolectric.buildActivity(PetrolStationActivity.class, intent).setup().get();
                settle(500);
                return activity;
            }
        }
        throw new AssertionError("no station " + id);
    }

    private static void address(String name, String lastName, String firstName, boolean isDefault) throws Exception {
        api("POST", "profile/sendbillingdata", "{\"addressName\":\"" + name + "\",\"privateBillingType\":true,\"lastName\":\"" + lastName
                + "\",\"firstName\":\"" + firstName + "\",\"address\":\"Fő utca 1.\",\"city\":\"Budapest\",\"zipCode\":\"1011\",\"defaultAddress\":" + isDefault + "}");
    }

    private static void car(String name, String plate, boolean isDefault) throws Exception {
        api("POST", "profile/sendlicenseplate", "{\"name\":\"" + name + "\",\"licensePlate\":\"" + plate + "\",\"defaultPlate\":\"" + (isDefault ? "I" : "N") + "\"}");
    }

    /** A card saved the way the server saves one: a registration paid on the SimplePay page. */
    private static void card(String number) throws Exception {
        String paymentId = JsonParser.parseString(api("GET", "registercard", null)).getAsJsonObject().get("paymentId").getAsString();
        api("POST", "simplepay/init_payment/" + paymentId + "/true/true", "{}");
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl().replace("/app/rest/", "/simplepay/pay/")
                + paymentId + "/ok?card=" + number)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(100);
    }

    /** The user types into the field: it has the focus meanwhile. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        settle(100);
    }

    private static int rows(PopupWindow popup, int list) {
        return ((RecyclerView) popup.getContentView().findViewById(list)).getChildCount();
    }

    private static void check(PopupWindow popup, int list, int row, int box) {
        ((CheckBox) ((RecyclerView) popup.getContentView().findViewById(list)).getChildAt(row).findViewById(box)).setChecked(true);
        settle(100);
    }

    private static boolean checked(PopupWindow popup, int list, int row, int box) {
        return ((CheckBox) ((RecyclerView) popup.getContentView().findViewById(list)).getChildAt(row).findViewById(box)).isChecked();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void paymentSettingsOpenWhenAListFailsLastAndSaveBeforeTheCarsArrive() throws Exception {
        home("station-payment-late@example.com");
        address("Home", "Kovács", "Éva", true);
        car("Family car", "ABC-123", true);
        card("4111111111111111");
        PetrolStationActivity s = openStation(1002);
        waitFor("the address, car and card", () -> text(s, R.id.address).equals("Home")
                && text(s, R.id.user_car).equals("Family car") && text(s, R.id.card_number).equals("1111"));
        // The popup's cards, addresses and cars answer when the test lets each go: a call and its callback.
        List<Object[]> held = new ArrayList<>();
        List<String> lists = Arrays.asList("getStationCreditCards", "getBillingDatas", "getlicenseplates");
        Field field = ProfileService.class.getDeclaredField("profileHttpInterface");
        field.setAccessible(true);
        Object http = field.get(s.getProfileService());
        ClassLoader loader = getClass().getClassLoader();
        field.set(s.getProfileService(), Proxy.newProxyInstance(loader, new Class<?>[] {ProfileHttpInterface.class}, (p, m, args) -> {
            Object call = m.invoke(http, args);
            return !lists.contains(m.getName()) ? call : Proxy.newProxyInstance(loader, new Class<?>[] {Call.class},
                    (c, cm, cargs) -> cm.getName().equals("enqueue") ? held.add(new Object[] {call, cargs[0]}) : cm.invoke(call, cargs));
        }));
        BiConsumer<Integer, Boolean> answer = (i, ok) -> {
            if (ok) {
                ((Call) held.get(i)[0]).enqueue((Callback) held.get(i)[1]);
            } else {
                ((Callback) held.get(i)[1]).onFailure((Call) held.get(i)[0], new IOException("offline"));
            }
            settle(1000);
        };
        IntSupplier open = () -> {
            int first = held.size();
            tap(s.findViewById(R.id.go_to_bankcard));
            waitFor("the three lists", () -> held.size() == first + 3);
            return first;
        };

        for (int failing : new int[] {1, 0}) { // the addresses, then the cards fail after the other lists came
            int first = open.getAsInt();
            for (int i = 0; i < 3; i++) {
                if (i != failing) {
                    answer.accept(first + i, true);
                }
            }
            answer.accept(first + failing, false);
            waitFor("the payment settings", () -> findShown(R.id.save_button) != null);
            tap(findShown(R.id.cancel_button));
        }

        int first = open.getAsInt();
        answer.accept(first, true);
        answer.accept(first + 1, true);
        tap(findShown(R.id.save_button)); // before the car list came
        waitFor("the saved choices", () -> findShown(R.id.save_button) == null);
    }
}
