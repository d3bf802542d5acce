/*
 * Holds everything OpenActivityService needs to start a screen: the context, string extras, a
 * request code, an optional result launcher and the target activity class. All fields are final
 * and the constructor is package-private, so callers build it through OpenActivityParamBuilder.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import hu.wellera.lukapp.activity.BaseActivity;

import java.util.Map;

public class OpenActivityParam {

    private final Context context;
    private final Map<String, String> data;
    private final int requestCode;
    private final ActivityResultLauncher<Intent> activityResultLauncher;
    private final Class<? extends BaseActivity> clazz;

    /**
     * Keeps the given map by reference, so data the builder adds afterwards also shows up here.
     */
    OpenActivityParam(Context context, Map<String, String> data, int requestCode, ActivityResultLauncher<Intent> activityResultLauncher, Class<? extends BaseActivity> clazz) {
        this.context = context;
        this.data = data;
        this.requestCode = requestCode;
        this.activityResultLauncher = activityResultLauncher;
        this.clazz = clazz;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ActivityResultLauncher<Intent> getActivityResultLauncher() {
        return activityResultLauncher;
    }

    public Class<? extends BaseActivity> getClazz() {
        return clazz;
    }
}
