// Stand-in for the Google Maps SDK's BitmapDescriptor (no map renderer here): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The image itself (a hook for tests: the real one is opaque).
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
