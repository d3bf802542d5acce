/*
 * Answers two device-state questions through the platform: whether an active network connection
 * exists and whether airplane mode is on.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class SystemInfoService {

    private final LogService logService;
    private final Context context;

    public SystemInfoService(Context context, LogService logService) {
        this.logService = logService;
        this.context = context;
    }

    /**
     * Below API 23 it relies on the active NetworkInfo's connected state. From API 23 it needs an
     * active Network whose capabilities include Wi-Fi, cellular, Ethernet or Bluetooth transport.
     * Any other case returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 23) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
        } else {
            final Network network = connectivity.getActiveNetwork();
            if (network == null) {
                return false;
            } else {
                final NetworkCapabilities nc = connectivity.getNetworkCapabilities(network);
                // The empty branch is the success path: a matching transport falls through to
                // return true.
                if (nc != null
                        && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A missing setting reads as 0, so it is reported as off.
     */
    public boolean isAirplaneModeOn() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
