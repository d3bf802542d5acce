// Stand-in for Play services location's LocationCallback (the fused provider is not on this device).
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
