/*
 * Starts activities from an OpenActivityParam and opens a station in a maps app. The convenience
 * overloads build the param and pass it to openActivity(OpenActivityParam). That method turns it
 * into an explicit intent carrying the param's data as string extras, then either hands it to a
 * result launcher or starts it directly.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.Station;

import java.util.Map;

public class OpenActivityService {

    public void openActivity(Class<? extends BaseActivity> clazz, Context context) {
        openActivity(new OpenActivityParamBuilder().setClazz(clazz).setContext(context).build());
    }

    public void openActivity(Class<? extends BaseActivity> clazz, Context context, ActivityResultLauncher<Intent> activityResultLauncher) {
        openActivity(new OpenActivityParamBuilder().setClazz(clazz).setContext(context).setActivityResultLauncher(activityResultLauncher).build());
    }

    public void openActivity(OpenActivityParam openActivityParam) {
        Intent intent = getIntent(openActivityParam);
        // With a launcher, the result comes back to the launcher's callback. Without one, the
        // intent gets FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context.
        // setFlags replaces any flags already on the intent.
        if (openActivityParam.getActivityResultLauncher() != null) {
            openActivityParam.getActivityResultLauncher().launch(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openActivityParam.getContext().startActivity(intent);
        }
    }

    private Intent getIntent(Class<?> clazz, Context context) {
        return new Intent(context, clazz);
    }

    private Intent getIntent(OpenActivityParam openActivityParam) {
        Intent intent = getIntent(openActivityParam.getClazz(), openActivityParam.getContext());
        Map<String, String> data = openActivityParam.getData();
        // Every entry becomes a String extra under its own key.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    public void goToStationLocation(Context context, Station station) {
        if (station != null) {
            // Lat 47.5, lon 19.04 and name "Main St" give
            // "geo:47.5,19.04?q=47.5,19.04(Main%20St)", which asks a map app for a labelled point.
            // A null station does nothing.
            String latLong = station.getLat() + "," + station.getLon();

            Uri gmmIntentUri = Uri.parse("geo:" + latLong + "?q=" + latLong + "(" + Uri.encode(station.getName()) + ")");

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Unlike openActivity, this adds no FLAG_ACTIVITY_NEW_TASK, so the given context is
            // used as is.
            context.startActivity(mapIntent);
        }
    }
}
