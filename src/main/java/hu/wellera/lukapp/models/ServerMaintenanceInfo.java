/*
 * Holds a maintenance window as start and stop strings plus a message to display. isMaintenance
 * tells whether the current moment lies inside that window. It parses the window strings on every
 * call with a fixed pattern in the Europe/Budapest time zone.
 */
package hu.wellera.lukapp.models;

import android.util.Log;

import hu.wellera.lukapp.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ServerMaintenanceInfo {

    private static final String TAG = "ServerMaintenanceInfo";

    private String start;

    private String stop;

    private String msgToDisplay;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getMsgToDisplay() {
        return msgToDisplay;
    }

    public void setMsgToDisplay(String msgToDisplay) {
        this.msgToDisplay = msgToDisplay;
    }

    @Override
    public String toString() {
        return "ServerMaintenanceInfo{" +
                "start='" + start + '\'' +
                ", stop='" + stop + '\'' +
                ", msgToDisplay='" + msgToDisplay + '\'' +
                '}';
    }

    /**
     * Returns false when either bound is blank or fails to parse. Otherwise it returns true only
     * when now is strictly after start and strictly before stop: with start 22:00 and stop 23:00,
     * a check at 22:30 is true and one at exactly 22:00 is false.
     */
    public boolean isMaintenance() {
        if (StringUtils.isBlank(start) || StringUtils.isBlank(stop)) {
            return false;
        } else {
            try {
                // A fresh formatter per call means no formatter state is shared between callers.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                TimeZone tz = TimeZone.getTimeZone("Europe/Budapest");
                // Pinning the zone makes the bounds read as Budapest time whatever the device zone
                // is; without it, the window would shift with the device setting.
                sdf.setTimeZone(tz);
                // These locals shadow the fields, so this.start and this.stop refer to the stored
                // strings.
                Date start = sdf.parse(this.start);
                Date stop = sdf.parse(this.stop);
                Date date = Calendar.getInstance().getTime();
                return start.before(date) && stop.after(date);
            } catch (ParseException e) {
                // Parse failures are logged and treated as no maintenance.
                Log.e(TAG, "Unable to parse date info", e);
                return false;
            }
        }
    }
}
