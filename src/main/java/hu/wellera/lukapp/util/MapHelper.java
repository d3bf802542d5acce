/*
 * Geographic helpers for points given as LatLng: three distance calculations, reverse geocoding of
 * a Location and a map zoom level. CalculationByDistance returns kilometres, while getDistance and
 * meterDistanceBetweenPoints return metres.
 */
package hu.wellera.lukapp.util;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class MapHelper {

    /**
     * Haversine formula with an earth radius of 6371 km; for points one degree of latitude apart,
     * dLat is about 0.01745 rad, c equals that angle and the result is about 111.2 km. The rounded
     * values only feed the log line; the unrounded distance is returned.
     */
    public static double CalculationByDistance(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.latitude;
        double lon1 = latLng1.longitude;
        double lat2 = latLng2.latitude;
        double lon2 = latLng2.longitude;
        int Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
               * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);

        return valueResult;
    }

    /**
     * Location.distanceBetween writes the distance in metres into result[0]; a one-element array
     * asks for the distance alone.
     */
    public static float getDistance(LatLng latLng1, LatLng latLng2) {
        float[] result = new float[1];
        Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, result);
        return result[0];
    }

    /**
     * Spherical law of cosines: dividing by pk (180/π, held as a float) turns degrees into
     * radians, t1 + t2 + t3 is the cosine of the central angle, and acos of it is scaled by a
     * 6,366,000 m radius, so one degree of latitude comes to about 111,100 m.
     */
    private static double meterDistanceBetweenPoints(double lat_a, double lng_a, double lat_b, double lng_b) {
        float pk = (float) (180.f / Math.PI);

        double a1 = lat_a / pk;
        double a2 = lng_a / pk;
        double b1 = lat_b / pk;
        double b2 = lng_b / pk;

        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        double t3 = Math.sin(a1) * Math.sin(b1);
        // For the same or very close points, rounding can put the sum just above 1 (acos: NaN).
        double tt = Math.acos(Math.min(1, t1 + t2 + t3));

        return 6366000 * tt;
    }

    public static double meterDistanceBetweenPoints(LatLng latLng1, LatLng latLng2) {
        return meterDistanceBetweenPoints(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude);
    }

    /**
     * The Geocoder lookup runs synchronously, asks for at most one address in the default locale
     * and throws IOException when the lookup fails.
     */
    public static List<Address> getAddressesFromLocation(Activity activity, Location location) throws IOException {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    }

    /**
     * Returns 13 for every radius; the argument is not read.
     */
    public static int getZoomLevel(double radius) {
        return 13;
    }
}
