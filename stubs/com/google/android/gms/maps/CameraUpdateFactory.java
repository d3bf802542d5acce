// Stand-in for the Google Maps SDK's CameraUpdateFactory (no map renderer here). Zoom follows the web
// Mercator scale: the world is 256 dp wide at zoom 0 and twice as wide at each further level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    /**
     * Uses the map view's size, so it throws until the map view has been laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int width = map.getViewWidth();
            int height = map.getViewHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occurred for the map view.");
            }
            if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "View size is too small after padding is applied.");
            }
            return fit(bounds, width, height, padding, map.getDensity());
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(bounds, width, height, padding, map.getDensity()));
    }

    /**
     * The bounds' centre at the greatest zoom at which the bounds fit in the box less padding.
     */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360d;
        double spanY = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double boxWidth = Math.max(1, width - 2 * padding) / density;
        double boxHeight = Math.max(1, height - 2 * padding) / density;
        double zoom = GoogleMap.MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(boxWidth / (256 * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(boxHeight / (256 * spanY)));
        }
        return new CameraPosition(bounds.getCenter(), (float) Math.max(GoogleMap.MIN_ZOOM, zoom));
    }

    /**
     * Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom.
     */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
