// Stand-in for Play services location's FusedLocationProviderClient (the fused provider is not on this device):
// it hands on to Android's LocationManager, GPS and network providers. Tasks complete on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers from Android's GPS and network providers rather than a fused estimate, so locations,
 * their timing and their accuracy follow those providers, not Play services.
 */
public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of the enabled GPS and network providers, or null if there is none.
     */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        mainHandler.post(() -> {
            try {
                Location best = null;
                for (String provider : PROVIDERS) {
                    if (hasProvider(provider) && locationManager.isProviderEnabled(provider)) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (best == null || location.getTime() > best.getTime())) {
                            best = location;
                        }
                    }
                }
                source.setResult(best);
            } catch (SecurityException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /**
     * Each location from the GPS or network provider reaches the callback on the looper given (the
     * calling thread's when null). A callback already registered is registered anew.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (callback == null) {
            throw new NullPointerException("Listener must not be null");
        }
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        removeListener(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        try {
            for (String provider : PROVIDERS) {
                if (hasProvider(provider)) {
                    // Only the request's interval is used, with no minimum distance; the fastest
                    // interval and the priority set on the request are ignored, unlike Play
                    // services.
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
                }
            }
            listeners.put(callback, listener);
            mainHandler.post(() -> source.setResult(null));
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            mainHandler.post(() -> source.setException(e));
        }
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        removeListener(callback);
        mainHandler.post(() -> source.setResult(null));
        return source.getTask();
    }

    private void removeListener(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private boolean hasProvider(String provider) {
        return locationManager.getAllProviders().contains(provider);
    }
}
