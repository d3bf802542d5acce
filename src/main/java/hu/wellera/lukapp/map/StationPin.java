/*
 * Wraps a Station as a map cluster item. Its position is fixed from the station's latitude and
 * longitude when the pin is built, its title is the station name, and it has no snippet. getIcon
 * picks a pin drawable from the station's auto-fueling, cash-register and open flags. It decodes
 * that drawable once with the given context's resources and reuses the bitmap on later calls.
 */
package hu.wellera.lukapp.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Station;

public class StationPin implements ClusterItem {

    private final Station station;
    private final LatLng position;
    /**
     * Filled lazily by the first getIcon call and then kept, so later changes to the station's
     * flags do not change the pin image.
     */
    private Bitmap pinBitmap;

    public StationPin(Station station) {
        this.station = station;
        this.position = new LatLng(station.getLat(), station.getLon());
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return station.getName();
    }

    public Station getStation() {
        return station;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public BitmapDescriptor getIcon(Context context) {

        if (pinBitmap == null) {
            int pinDrawableId = R.drawable.petrol_pin;

            // Order matters: auto-fueling stations take the mixed or autofuel pin and never reach
            // the open check, so only a non-auto-fueling station can show the closed pin; an open
            // non-auto-fueling station keeps the default petrol_pin.
            if (station.isAutoFueling() && station.isOpenCashRegister()) {
                pinDrawableId = R.drawable.petrol_pin_mixed;
            } else if (station.isAutoFueling() && !station.isOpenCashRegister()) {
                pinDrawableId = R.drawable.petrol_pin_autofuel;
            } else if (!station.isOpen()) {
                pinDrawableId = R.drawable.petrol_pin_closed;
            }

            pinBitmap = BitmapFactory.decodeResource(context.getResources(), pinDrawableId);
        }

        // A new descriptor is made on every call, but always from the one cached bitmap.
        return BitmapDescriptorFactory.fromBitmap(pinBitmap);
    }

}
