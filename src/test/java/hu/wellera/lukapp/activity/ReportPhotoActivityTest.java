/*
 * Drives the problem report screen from a station page through its one button, which takes the
 * photo, then moves on to the reason list, then sends. Results are checked against the test
 * server's admin list of error reports. Three helpers share that order: takePhoto leaves the
 * screen showing the picture, chooseReason taps a row of the reason list, and send taps the button
 * and advances the main looper's clock so the delayed upload runs. The second test also refuses
 * and later grants the camera permission, and opens a maintenance window on the server that a
 * finally block always clears.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Reason;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reporting a problem at a station with a photo (JOBS.md 38), with the CameraView stand-in. */
public class ReportPhotoActivityTest extends StationTestSupport {

    @Test
    public void photoReportIsSent() throws Exception {
        MainActivity main = startSignedIn("report.sent@example.com");
        PetrolStationActivity station = openStation(main, 1003).get();
        tap(station.findViewById(R.id.report_button));
        // Granted before the report screen starts, unlike the second test, which refuses the
        // request first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReportPhotoActivity report = follow(ReportPhotoActivity.class);

        Bitmap picture = takePhoto(report);
        // The picture the screen shows is 1000 by 750, a 4:3 frame.
        assertEquals(1000, picture.getWidth());
        assertEquals(750, picture.getHeight());
        // The second tap on the same button accepts the photo and leads on to the reason list; the
        // third tap, inside send, submits.
        tap(report.findViewById(R.id.takePhoto));
        chooseReason(report, Reason.ERROR);
        ((TextView) report.findViewById(R.id.reportDescription)).setText("Pump 2 shows no price");
        // The counter reads typed/maximum: the description is 21 characters long, so 21 of 200 are
        // used.
        assertEquals("21/200", text(report, R.id.reportDescription_charsLeft));
        send(report);
        // The screen finishing is the sign that the server accepted the report.
        waitFor("the report to be sent", report::isFinishing);
        assertEquals(report.getString(R.string.reportSent), ShadowToast.getTextOfLatestToast());

        // The admin list sits beside the REST root: a base URL ending in app/rest/ becomes one
        // ending in admin/errorReports.
        JsonArray reports = JsonParser.parseString(http("GET", server.baseUrl().replace("app/rest/", "admin/errorReports"), null)).getAsJsonArray();
        // The newest report is the last element, so reports stored earlier on the same server
        // don't disturb the checks.
        JsonObject stored = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals(1003, stored.get("stationId").getAsLong());
        assertEquals("ERROR", stored.get("errorReportType").getAsString());
        assertEquals("Pump 2 shows no price", stored.get("errorDescription").getAsString());
        // The picture is only checked for having a positive byte count, so any attached photo
        // passes.
        assertTrue(stored.get("pictureBytes").getAsInt() > 0);
    }

    @Test
    public void reportNeedsCameraAndReasonAndShowsAFailure() throws Exception {
        MainActivity main = startSignedIn("report.refused@example.com");
        PetrolStationActivity station = openStation(main, 1004).get();
        tap(station.findViewById(R.id.report_button));
        // Rebuilt from the intent the station page started, under a controller, so the test can
        // pause and resume it later.
        ActivityController<ReportPhotoActivity> controller = Robolectric.buildActivity(ReportPhotoActivity.class,
                waitForStarted(ReportPhotoActivity.class)).setup();
        ReportPhotoActivity report = controller.get();

        // The camera permission is refused: no picture is taken.
        assertEquals(Manifest.permission.CAMERA, shadowOf(report).getLastRequestedPermission().requestedPermissions[0]);
        report.onRequestPermissionsResult(11, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        tap(report.findViewById(R.id.takePhoto));
        // Lets pending work run before checking that none of it showed a picture.
        settle(300);
        assertFalse(report.findViewById(R.id.userPicTaked).isShown());
        // The header still asks for a photo.
        assertEquals(report.getString(R.string.report_take_photo), text(report, R.id.report_header));

        // Granted later (from the settings): the picture is taken, but Send needs a reason.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming lets the screen notice the permission granted from outside, as when
        // the user comes back from the settings.
        controller.pause().resume();
        takePhoto(report);
        // The first tap accepts the photo and the second tries to send; with no reason chosen it
        // only shows the select-reason toast.
        tap(report.findViewById(R.id.takePhoto));
        tap(report.findViewById(R.id.takePhoto));
        assertEquals(report.getString(R.string.select_reason), ShadowToast.getTextOfLatestToast());
        // Counted now so the end can prove the refused report added nothing.
        int reportsBefore = JsonParser.parseString(http("GET", server.baseUrl().replace("app/rest/", "admin/errorReports"), null)).getAsJsonArray().size();

        // A server in maintenance refuses the report: the warning shows and the screen stays.
        chooseReason(report, Reason.OCCUPIED);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Budapest"));
        // The window runs from an hour ago to an hour ahead in Budapest time, so the server counts
        // as under maintenance right now.
        http("PUT", server.baseUrl() + "firebase/maintenance", "{\"start\":\"" + now.minusHours(1).format(format) + "\",\"stop\":\""
                + now.plusHours(1).format(format) + "\",\"msgToDisplay\":\"Maintenance\"}");
        try {
            send(report);
            waitFor("the warning", () -> shown(report.findViewById(R.id.report_warning)));
        } finally {
            // Cleared even if the wait fails, so the window can't leak into other tests that share
            // the server.
            http("PUT", server.baseUrl() + "firebase/maintenance", "null");
        }
        // The screen stays open so the user can retry.
        assertFalse(report.isFinishing());
        assertEquals(reportsBefore, JsonParser.parseString(http("GET", server.baseUrl().replace("app/rest/", "admin/errorReports"), null)).getAsJsonArray().size());
    }

    /** Takes the photo and returns the picture the screen shows. */
    private static Bitmap takePhoto(ReportPhotoActivity report) {
        tap(report.findViewById(R.id.takePhoto));
        ImageView shown = report.findViewById(R.id.userPicTaked);
        waitFor("the photo", shown::isShown);
        // The header switches from asking for a photo to showing it.
        assertEquals(report.getString(R.string.report_display_photo), text(report, R.id.report_header));
        return ((BitmapDrawable) shown.getDrawable()).getBitmap();
    }

    /** Scrolls the reason list to the reason, as a user would, and taps it. */
    private static void chooseReason(ReportPhotoActivity report, Reason reason) {
        RecyclerView reasons = waitForView(report, R.id.stationList);
        // The row is looked up by the reason's ordinal, which assumes the rows follow the enum
        // order; the text check below fails if they don't.
        reasons.scrollToPosition(reason.ordinal());
        // A view holder exists only once the scroll has laid the row out, so without this wait the
        // row lookup would get null.
        waitFor("the reason row", () -> reasons.findViewHolderForAdapterPosition(reason.ordinal()) != null);
        View row = reasons.findViewHolderForAdapterPosition(reason.ordinal()).itemView;
        assertEquals(report.getString(reason.getStringId()), ((TextView) row.findViewById(R.id.tvReason)).getText().toString());
        tap(row);
    }

    /** Send waits a second (on the main thread's clock) before it encodes and posts the picture. */
    private static void send(ReportPhotoActivity report) {
        tap(report.findViewById(R.id.takePhoto));
        // If the main looper's clock were not advanced by that second, the delayed send would
        // never run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
