package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.RegisterCardResponse;
import hu.wellera.lukapp.models.SimplePayPaymentV2Request;
import hu.wellera.lukapp.models.SimplePayPaymentV2Response;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.Observable;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests of the station screens (fueling, payment, report). */
public abstract class StationTestSupport extends AppTestSupport {

    /** Subscribes to an app service call and waits for its answer (the main looper runs meanwhile). */
    @SuppressWarnings("unchecked")
    static <T> T await(String what, Observable<T> call) {
        Object[] result = new Object[1];
        call.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(what, () -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError(what, (Throwable) result[0]);
        }
        return (T) result[0];
    }

    /** A default private billing address, saved through the app's own service. */
    static void addAddress(BaseActivity activity) {
        BillAddress a = new BillAddress();
        a.setAddressName("Home");
        a.setBillingType(true);
        a.setFirstName("Anna");
        a.setLastName("Kiss");
        a.setZipCode("1134");
        a.setCity("Budapest");
        a.setAddress("Váci út 1.");
        a.setCountryCode("HU");
        a.setDefaultAddress(true);
        await("the address", activity.getProfileService().saveBillAddress(a));
    }

    /** Opens the station screen as the station list does: the station as JSON under KEY_STATION. */
    static ActivityController<PetrolStationActivity> openStation(BaseActivity activity, int id) {
        Station station = await("the station", activity.getStationService().getStation(id, 47.5, 19.05));
        Intent intent = new Intent(activity, PetrolStationActivity.class)
                .putExtra(PetrolStationActivity.KEY_STATION, GsonFactory.create().toJson(station));
        ActivityController<PetrolStationActivity> controller = Robolectric.buildActivity(PetrolStationActivity.class, intent).setup();
        settle(500);
        return controller;
    }

    /** On the pump screen the app opens: checks how many pumps it offers, picks one, goes on to pay. */
    static SimplePayActivity choosePump(int pumps, int position) {
        ScannedBarcodeActivity screen = follow(ScannedBarcodeActivity.class);
        Spinner spinner = screen.findViewById(R.id.station_pump_id);
        assertEquals(pumps, spinner.getCount());
        spinner.setSelection(position);
        tap(screen.findViewById(R.id.start_button));
        return follow(SimplePayActivity.class);
    }

    /** Clicks as a user would: once, then lets the main thread run (ButterKnife ignores a second click until then). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Saves a card for the signed-in user as a registration paid on the page does. */
    static void saveCard(BaseActivity activity, String number) throws Exception {
        RegisterCardResponse registration = await("registercard", activity.getProfileService().registerCard());
        SimplePayPaymentV2Request body = new SimplePayPaymentV2Request();
        body.setAmount(registration.getPrice());
        SimplePayPaymentV2Response page = await("the page", activity.getStationService().requestSimplePayPaymentV2(
                Long.parseLong(registration.getPaymentId()), true, true, body));
        http("GET", redirectOf(page.getSimplePayURL() + "/ok?card=" + number), null);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V waitForView(android.app.Activity activity, int id) {
        waitFor("the view " + activity.getResources().getResourceEntryName(id), () -> shown(activity.findViewById(id)));
        return (V) activity.findViewById(id);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Where the page's link redirects to (the page's own answer, without following it). */
    static String redirectOf(String link) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    static JsonObject firebase(String path) throws Exception {
        return JsonParser.parseString(http("GET", server.baseUrl() + "firebase/" + path, null)).getAsJsonObject();
    }
}
