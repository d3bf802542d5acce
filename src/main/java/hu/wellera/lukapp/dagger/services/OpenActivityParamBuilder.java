/*
 * Fluent builder for OpenActivityParam. Each setter stores one value and returns the same builder,
 * so calls can be chained before build.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class OpenActivityParamBuilder {

    private Context context;
    private Map<String, String> data;
    /**
     * Stays MainActivity.RC_DEFAULT_REQUEST_CODE unless setRequestCode is called.
     */
    private int requestCode = MainActivity.RC_DEFAULT_REQUEST_CODE;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private Class<? extends BaseActivity> clazz;

    public OpenActivityParamBuilder() {
        // Starts with an empty HashMap, so addData works without setup and the built param never
        // gets a null map from this builder.
        data = new HashMap<>();
    }

    public OpenActivityParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public OpenActivityParamBuilder addData(String key, String value) {
        // A repeated key replaces the earlier value.
        data.put(key, value);
        return this;
    }

    public OpenActivityParamBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public OpenActivityParamBuilder setClazz(Class<? extends BaseActivity> clazz) {
        this.clazz = clazz;
        return this;
    }

    public OpenActivityParamBuilder setActivityResultLauncher(ActivityResultLauncher<Intent> activityResultLauncher) {
        this.activityResultLauncher = activityResultLauncher;
        return this;
    }

    public OpenActivityParam build() {
        // Does no validation: an unset context, class or launcher is passed on as null.
        return new OpenActivityParam(context, data, requestCode, activityResultLauncher, clazz);
    }
}
