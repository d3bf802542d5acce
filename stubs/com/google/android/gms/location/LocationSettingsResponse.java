// Stand-in for Play services location's LocationSettingsResponse (the fused provider is not on this device):
// the answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
