/*
 * Wraps the Google Play fused location provider for the activity set last. setCurrentActivity has
 * to be called before the location methods because it supplies the activity and creates the
 * provider client. All instances share one static high-accuracy LocationRequest, created by the
 * first constructor. getLastKnownLocation requires both location permissions and throws when they
 * are missing; it hands a cached fix to the callback as a one-item LocationResult.
 * startLocationUpdates first checks the device location settings, then either subscribes the
 * callback or asks the system to resolve the settings. The class also offers a permission check, a
 * provider-enabled check and a distance helper.
 */
package hu.wellera.lukapp.dagger.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

public class LocationService {

    /**
     * Request code passed to startResolutionForResult; the activity's result callback receives it
     * after the settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 99;
    private Activity activity;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Static, so every instance and every activity shares the same request, which is built once.
     */
    private static LocationRequest locationRequest;
    LocationSettingsStates locationSettingsStates;
    private static final String TAG = "LocationService";

    private final LogService logService;

    public LocationService(final LogService logService) {
        this.logService = logService;
        createLocationRequest();
    }


    /**
     * The provider client is created from the first activity passed in and kept when later calls
     * replace the activity; settings checks and permission checks use the newest activity.
     */
    public void setCurrentActivity(final Activity activity) {
        this.activity = activity;
        initProviderClient();
    }

    private void initProviderClient() {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        }
    }

    protected void createLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // Both intervals are in milliseconds: updates are requested every 5 s, with a fastest
            // interval of 10 s.
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(10000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    @SuppressWarnings("MissingPermission")
    public void getLastKnownLocation(final LocationCallback locationCallback) {

        // Throws IllegalStateException before the client is touched when either location
        // permission is missing.
        checkPermissionsGranted();

        fusedLocationProviderClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            Location location = task.getResult();

                            // When no cached fix exists, the result is null and the callback is
                            // never called.
                            if (location != null) {
                                Log.d("LocationReceiverService", "LastKnownLocation: " + location.getLatitude() + " " + location.getLongitude());
                                locationCallback.onLocationResult(LocationResult.create(Arrays.asList(location)));
                            }
                        } else {
                            // On failure, the error is written to Logcat and recorded in
                            // Crashlytics, and the callback is not called.
                            Log.w(TAG, "getLastKnownLocation:failure", task.getException());
                            FirebaseCrashlytics.getInstance().recordException(task.getException());
                        }
                    }
                });
    }

    private void checkPermissionsGranted() {
        if (!isPermissionsGranted()) {
            throw new IllegalStateException("Missing permissions");
        }
    }

    private boolean isPermissionsGranted() {
        return isLocationPermissionsGranted(this.activity);
    }

    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates(final LocationCallback locationCallback) {

        // Without permissions, this method returns and does nothing, unlike getLastKnownLocation,
        // which throws.
        if (isPermissionsGranted()) {

            SettingsClient client = LocationServices.getSettingsClient(activity);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build());

            task.addOnSuccessListener(activity, locationSettingsResponse -> {
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
            });

            task.addOnFailureListener(activity, exception -> {
                // Only resolvable settings failures show the system dialog; other failures, and a
                // failure to send that dialog's intent, are dropped.
                if (exception instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException ignored) {

                    }
                }
            });
        }
    }

    /**
     * Updates are removed only when permissions are still granted.
     */
    public void stopLocationUpdates(final LocationCallback locationCallback) {
        if (isPermissionsGranted()) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    public static boolean isLocationPermissionsGranted(final Context context) {
        // Both fine and coarse location must be granted; a single granted permission returns
        // false.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the GPS or the network provider is enabled, not only GPS.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public float getDistance(final LatLng a, final LatLng b) {
        float[] results = new float[1];
        // A one-element array asks distanceBetween only for the distance, in meters, which it
        // writes into results[0].
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, results);
        return results[0];
    }
}
