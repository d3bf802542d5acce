package hu.wellera.lukapp.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * The user's last known position, kept in the preferences as JSON.
 */
public class UserLocation {

    private Double lat;
    private Double lon;

    public UserLocation() {
    }

    public UserLocation(Double lat, Double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public UserLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    /**
     * Needs both coordinates.
     */
    public LatLng toLatLng() {
        return new LatLng(lat, lon);
    }
}
