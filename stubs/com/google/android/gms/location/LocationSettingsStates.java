// Stand-in for Play services location's LocationSettingsStates (the fused provider is not on this device);
// the app only declares a field of this type.
package com.google.android.gms.location;

public final class LocationSettingsStates {

    private LocationSettingsStates() {
    }
}
