/*
 * Exercises the stations tab end to end under Robolectric: each test grants or refuses location,
 * signs in, opens the tab from the bottom bar and then reads the map's markers and camera and the
 * list's laid-out rows. The device position goes through the shadow LocationManager, first as a
 * last known fix and then as simulated updates. A shared counter gives each update a later elapsed
 * time than the one before. Helpers reach the map through the fragment's child map fragment, poll
 * with waitFor and let delayed work run with settle. One test changes the server's update time and
 * puts it back, and another stores filters that a new home screen reads back.
 */
package hu.wellera.lukapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonParser;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.activity.PetrolStationActivity;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The stations tab (jobs 25-28): the stub server's stations 1001-1006 around Budapest, the device's
 * position through Android's LocationManager.
 */
@Config(qualifiers = "xxhdpi")
public class StationsFragmentTest extends AppTestSupport {

    /**
     * Latitude and longitude in degrees of the two reference points; the test fixes are built a
     * few metres north of them.
     */
    private static final double[] VACI = {47.5300, 19.0650};
    private static final double[] DUNAKESZI = {47.6300, 19.1380};
    /**
     * Counts the fixes built so far across the whole class; it only grows, so every fix gets a
     * later elapsed time than all earlier ones.
     */
    private static int fixes;

    @Test
    public void stationsNearTheUserAppearAsPinsAndInTheList() {
        grantLocation();
        StationsFragment f = openStations("stations-pins@example.com", near(VACI, 20));
        GoogleMap map = map(f);
        // Six markers, with the named pins found among them, means each station has its own pin at
        // the opening camera rather than sharing a cluster.
        assertEquals(6, map.getMarkers().size());
        assertPin(map, "Budapest Váci út", R.drawable.petrol_pin_mixed);
        assertPin(map, "Budapest Üllői út", R.drawable.petrol_pin_autofuel);
        assertPin(map, "Dunakeszi Fóti út", R.drawable.petrol_pin_autofuel);
        LocalTime now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES); // open 07:00-09:00 on weekdays
        // Day values 1 to 5 are Monday to Friday, and isAfter/isBefore exclude both ends, so at
        // exactly 07:00 or 09:00 the closed pin is expected.
        boolean csepelOpen = LocalDateTime.now().getDayOfWeek().getValue() <= 5 && now.isAfter(LocalTime.of(7, 0)) && now.isBefore(LocalTime.of(9, 0));
        assertPin(map, "Budapest Csepel", csepelOpen ? R.drawable.petrol_pin : R.drawable.petrol_pin_closed);
        assertTrue(map.isMyLocationEnabled());
        assertEquals("6 stations", text(f, R.id.tv_filter_station_count));
        assertEquals(6, rows(f).size());
    }

    @Test
    public void stationsAreShownAgainOnAJumpOnTheMyLocationButtonAndFetchedAgainOnAnUpdate() throws Exception {
        grantLocation();
        Location start = near(VACI, 20);
        StationsFragment f = openStations("stations-refresh@example.com", start);
        GoogleMap map = map(f);
        // the camera fits the user and the nearest station, Váci út here and Fóti út after the
        // jump, whatever order the cached list has
        assertTrue(near(map.getCameraPosition().target, middle(start, new LatLng(VACI[0], VACI[1]))));
        // Fóti út is the nearest station for every later fix, since all of them lie just north of
        // Dunakeszi.
        LatLng nearest = new LatLng(DUNAKESZI[0], DUNAKESZI[1]);

        Location jump = near(DUNAKESZI, 30);
        // The jump is about 11 km north and 5 km east of the start, roughly 12 km in all, far past
        // the 100 m threshold, so the camera refits.
        move(jump);
        waitFor("the camera to fit the new position", () -> near(map.getCameraPosition().target, middle(jump, nearest)));

        // At 90 m north against the jump's 30 m, the step is 60 m, under the 100 m named in the
        // next assertion, so the camera must stay where the jump left it.
        Location step = near(DUNAKESZI, 90);
        move(step);
        settle(1500);
        assertTrue("a step under 100 m shows nothing again", near(map.getCameraPosition().target, middle(jump, nearest)));

        // The button shows the stations for the current fix at any distance, so the camera now
        // fits the step's position instead of the jump's.
        map.clickMyLocationButton();
        waitFor("the stations for the button", () -> near(map.getCameraPosition().target, middle(step, nearest)));

        // The list is still the one fetched near Váci út, so Dunakeszi is not first yet; the
        // expected refetch comes only once the server reports a newer update time.
        assertFalse(firstRow(f).startsWith("Dunakeszi"));
        // The current update time is saved so the finally block can restore it, leaving the stub
        // server as the other tests expect it.
        String updateTime = http("GET", server.baseUrl() + "firebase/updateStations/updateTime", null);
        try {
            // A time one minute ahead, quoted as a JSON string and written in the year.month.day
            // hour:minute form, is newer than the update time the cached list has.
            http("PUT", server.baseUrl() + "firebase/updateStations/updateTime", "\"" + LocalDateTime.now().plusMinutes(1)
                    .format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")) + "\"");
            // The step is 90 m from Fóti út, which the row shows as 0 km.
            waitFor("the list fetched for the new position", () -> firstRow(f).equals("Dunakeszi Fóti út 0 km"));
        } finally {
            http("PUT", server.baseUrl() + "firebase/updateStations/updateTime", updateTime);
        }
    }

    @Test
    public void locationOffIsReportedAndTheSettingsAreAskedFor() {
        grantLocation();
        MainActivity main = home("stations-gps-off@example.com");
        // With both the GPS and the network provider off, no provider can give a fix, which is the
        // state the warning reports.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuStations);
        waitFor("the warning", () -> shown(main, main.getString(R.string.gps_turned_off_warning)));
        // The settings request is recorded by the activity's shadow as an IntentSender launch, not
        // as a plain started activity.
        waitFor("the location settings request", () -> shadowOf(main).getLastIntentSenderRequest() != null);
    }

    @Test
    public void refusedPermissionStillShowsTheStationsWithoutMyLocation() {
        // A one-element array lets the completion lambda flag the finished sign-in to the polling
        // wait.
        boolean[] signedIn = new boolean[1];
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:stations-refused@example.com", null))
                .addOnCompleteListener(task -> signedIn[0] = true);
        waitFor("the sign-in", () -> signedIn[0]);
        launch();
        acceptPrivacyPolicy();
        // the system's permission dialog pauses the home screen while it shows
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup();
        MainActivity main = home.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuStations);
        waitFor("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        // Pausing before the result and resuming after it follows the order Android uses when its
        // permission dialog covers the activity; the denial carries the request code the activity
        // asked with.
        home.pause();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        home.resume();
        StationsFragment f = (StationsFragment) main.getSupportFragmentManager().findFragmentByTag("STATIONS");
        waitFor("the station pins", () -> map(f).getMarkers().size() == 6);
        // With the permission refused the map must not show the user's location, yet all six pins
        // and all six rows still appear.
        assertFalse(map(f).isMyLocationEnabled());
        assertEquals(6, rows(f).size());
        settle(1500); // the news popups, a second after the home screen shows, come within this test
    }

    @Test
    public void filtersCutThePinsAndTheListAreKeptAndNeverTurnEverythingOff() {
        grantLocation();
        StationsFragment f = openStations("stations-filter@example.com", near(VACI, 20));
        click(f, R.id.filter_btn);
        assertTrue(f.getView().findViewById(R.id.include_filter_layout).isShown());
        // Each click turns one fuel type off; with these five off only LPG is left, which the two
        // LPG stations offer.
        for (int fuel : new int[]{R.id.petrol_top95, R.id.petrol_topExtra, R.id.petrol_topDiesel, R.id.petrol_topExtraDiesel, R.id.petrol_Ad}) {
            click(f, fuel);
        }
        assertEquals("2 stations", text(f, R.id.tv_filter_station_count)); // LPG: Budaörs, Hungária körút
        // Turning LPG off too would leave no fuel selected, so a dialog refuses it and LPG stays
        // on, as the next count shows.
        click(f, R.id.petrol_lpg);
        assertDialog(f.getString(R.string.station_services_filtered_out_all));
        click(f, R.id.cashRegister);
        assertEquals("1 stations", text(f, R.id.tv_filter_station_count)); // LPG and autofuel: Budaörs
        // Autofuel is the last payment type still on, so turning it off is refused with its own
        // dialog.
        click(f, R.id.auto_payment);
        assertDialog(f.getString(R.string.station_payment_types_filtered_out_all));
        // The pins are redrawn after the filter changes, so the map is read only after a short
        // settle.
        settle(500);
        assertEquals(List.of("Budaörs Szabadság út"), titles(map(f)));
        assertEquals(1, rows(f).size());
        assertTrue(rows(f).get(0).startsWith("Budaörs Szabadság út"));

        // a new home screen reads the stored filters
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(MainActivity.INTENT_ON_NAVIGATION, "\"STATIONS\"")).setup().get();
        StationsFragment g = (StationsFragment) again.getSupportFragmentManager().findFragmentByTag("STATIONS");
        // map(g) can be null until the map is ready, so the condition checks it before reading
        // titles.
        waitFor("the filtered pins", () -> map(g) != null && titles(map(g)).equals(List.of("Budaörs Szabadság út")));
        // Alpha 0.3 marks a filter that is off and 1 one that is on, so these values show the
        // stored filter state was read back.
        assertEquals(0.3f, g.getView().findViewById(R.id.petrol_top95).getAlpha(), 0.01);
        assertEquals(1f, g.getView().findViewById(R.id.petrol_lpg).getAlpha(), 0.01);
    }

    @Test
    public void aRowAPinOrAZoomedClusterOpensTheStationAndNavigateStartsMaps() {
        grantLocation();
        StationsFragment f = openStations("stations-open@example.com", near(VACI, 20));
        click(f, R.id.showChargingPoints);
        // A collapsed sheet here means the list is up and its rows are laid out, which the row
        // lookup below depends on.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(f.getView().findViewById(R.id.bottom_sheet)).getState());
        View row = row(f, "Dunakeszi Fóti út");
        row.findViewById(R.id.information_layout).performClick();
        assertEquals("Dunakeszi Fóti út", openedStation());
        row.findViewById(R.id.iv_move_to_location).performClick();
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI gives the coordinates, then repeats them in the query with the station name
        // URL-encoded in brackets as the pin's label.
        assertEquals("geo:47.63,19.138?q=47.63,19.138(Dunakeszi%20F%C3%B3ti%20%C3%BAt)", maps.getData().toString());

        GoogleMap map = map(f);
        // Tapping a station pin opens the same station screen as tapping its row.
        map.clickMarker(marker(map, "Budapest Üllői út"));
        assertEquals("Budapest Üllői út", openedStation());

        // far out every station is one cluster; a tap zooms in until single pins show
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(47.5, 19.0), 8));
        // Cluster markers carry no title, which is how the helpers tell them apart from station
        // pins.
        waitFor("one cluster", () -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getTitle() == null);
        // At most five taps, each on the cluster nearest Váci út and followed by a settle for the
        // zoom; the loop stops as soon as the Váci út pin shows.
        for (int i = 0; i < 5 && marker(map, "Budapest Váci út") == null; i++) {
            Marker cluster = clusterHolding(map, 47.53, 19.065);
            map.clickMarker(cluster);
            settle(200);
        }
        map.clickMarker(marker(map, "Budapest Váci út"));
        assertEquals("Budapest Váci út", openedStation());
    }

    @Test
    public void autoFuelHereOpensTheStationWithin100MetresElseShowsTheList() {
        grantLocation();
        // 60 m north of Fóti út is inside the 100 m the test name gives, so the button opens that
        // station directly.
        StationsFragment f = openStations("stations-autofuel@example.com", near(DUNAKESZI, 60));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(f.getView().findViewById(R.id.bottom_sheet));
        // The sheet starts hidden, so the later collapsed state can only come from the button.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        click(f, R.id.auto_fuel_button);
        assertEquals("Dunakeszi Fóti út", openedStation());

        // At 150 m no station is within 100 m, so the button shows the list sheet instead and
        // starts no activity.
        move(near(DUNAKESZI, 150));
        settle(1500);
        click(f, R.id.auto_fuel_button);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix the given metres north of the point. */
    private static Location near(double[] point, double metres) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is about 111,195 m on a sphere of mean Earth radius, so 20 m adds
        // about 0.00018 degrees; the longitude is unchanged, so the fix lies due north.
        l.setLatitude(point[0] + metres / 111_195d);
        l.setLongitude(point[1]);
        l.setTime(System.currentTimeMillis());
        // Android hands on a fix only when the request's interval (5 s here) has passed since the last one
        l.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(10 * ++fixes));
        return l;
    }

    private static void move(Location l) {
        shadowOf(locationManager()).simulateLocation(l);
    }

    /** Signs in, opens the stations tab from the bottom bar and waits for the pins; fix is the device's position. */
    private static StationsFragment openStations(String email, Location fix) {
        // A null fix skips both the last known location and the later update, so the tab opens
        // with no position.
        if (fix != null) {
            shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        MainActivity main = home(email);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menuStations);
        StationsFragment[] f = new StationsFragment[1];
        // The assignment inside the condition keeps whatever the last poll found, so f[0] holds
        // the fragment once the wait ends.
        waitFor("the stations tab", () -> (f[0] = (StationsFragment) main.getSupportFragmentManager().findFragmentByTag("STATIONS")) != null
                && map(f[0]) != null);
        if (fix != null) {
            // The fix is sent only once the map shows my location, the sign used here that
            // location updates are on.
            waitFor("location updates", () -> map(f[0]).isMyLocationEnabled());
            settle(500);
            move(fix);
        }
        // Both pins and a non-empty count must be present, since the count text is written
        // separately from the markers.
        waitFor("the station pins", () -> !map(f[0]).getMarkers().isEmpty() && !text(f[0], R.id.tv_filter_station_count).isEmpty());
        settle(1500); // the list for the fix comes from the cache a second later
        return f[0];
    }

    /** The home screen of a signed-in user, once its news popups (a second after it shows) are up. */
    private static MainActivity home(String email) {
        MainActivity main = startSignedIn(email);
        settle(1500);
        return main;
    }

    private static GoogleMap map(StationsFragment f) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Marker marker(GoogleMap map, String title) {
        // Returns the first marker with this exact title, or null when none shows; calling equals
        // on the given title also copes with untitled cluster markers.
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    private static Marker clusterHolding(GoogleMap map, double lat, double lon) {
        Marker best = null;
        for (Marker m : map.getMarkers()) {
            // Only untitled markers, the clusters, are candidates; the one closest to the point
            // wins, and null comes back when no cluster shows.
            if (m.getTitle() == null && (best == null || distance(m.getPosition(), lat, lon) < distance(best.getPosition(), lat, lon))) {
                best = m;
            }
        }
        return best;
    }

    private static double distance(LatLng p, double lat, double lon) {
        // Plain differences in degrees rather than metres; over a small area this is enough to
        // rank markers by closeness.
        return Math.hypot(p.latitude - lat, p.longitude - lon);
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    private static void assertPin(GoogleMap map, String title, int drawable) {
        Marker m = marker(map, title);
        assertNotNull(title, m);
        // Bitmap.sameAs compares size, configuration and pixels, so the pin must use exactly this
        // drawable decoded at the test's xxhdpi density.
        assertTrue(title, m.getIcon().getBitmap().sameAs(
                BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)));
    }

    private static LatLng middle(Location a, LatLng b) {
        // A camera that fits both points is expected to aim at this plain average of their
        // degrees.
        return new LatLng((a.getLatitude() + b.latitude) / 2, (a.getLongitude() + b.longitude) / 2);
    }

    private static boolean near(LatLng a, LatLng b) {
        // Equal within 1e-6 degrees, about 0.1 m of latitude, so small floating-point differences
        // in the camera target still pass.
        return Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }

    private static String text(StationsFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void click(StationsFragment f, int id) {
        f.getView().findViewById(id).performClick();
        // The short settle lets work posted by the click run before the caller checks its effect.
        settle(100);
    }

    /** The list rows as "name distance". */
    private static List<String> rows(StationsFragment f) {
        RecyclerView list = f.getView().findViewById(R.id.stationsListView);
        // Only rows the RecyclerView has laid out are read, after a short settle, so a long list
        // can show fewer rows than there are stations.
        settle(100);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_rowTitle)).getText() + " " + ((TextView) row.findViewById(R.id.tv_rowLocation)).getText());
        }
        return rows;
    }

    private static String firstRow(StationsFragment f) {
        List<String> rows = rows(f);
        // An empty string instead of an exception lets polling conditions call this before any row
        // appears.
        return rows.isEmpty() ? "" : rows.get(0);
    }

    private static View row(StationsFragment f, String name) {
        RecyclerView list = f.getView().findViewById(R.id.stationsListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_rowTitle)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the rows that were present, which shows what the list held
        // instead.
        throw new AssertionError("no row " + name + " in " + rows(f));
    }

    /** The name in the station of the PetrolStationActivity that the app started. */
    private static String openedStation() {
        Intent intent = waitForStarted(PetrolStationActivity.class);
        // The station travels as a JSON string extra, and only its name field is read.
        return JsonParser.parseString(intent.getStringExtra(PetrolStationActivity.KEY_STATION)).getAsJsonObject().get("name").getAsString();
    }

    private static void assertDialog(String message) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing and contain the exact message; dismissing it
        // afterwards means a later check must find a new dialog.
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(shown(dialog.getWindow().getDecorView(), message));
        dialog.dismiss();
    }

    private static boolean shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static boolean shown(View view, String text) {
        // Depth-first search of the view tree for a visible TextView whose whole text equals the
        // given one; partial matches do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }



}
