/*
 * Fluent builder for SnackParams; each setter returns this so calls can be chained, and build
 * copies the current values into a new SnackParams.
 */
package hu.wellera.lukapp.dagger.services;

import android.view.View;

public class SnackParamsBuilder {

    private View view;
    private String message;
    private int stringResId;
    private View.OnClickListener okListener;
    private int duration;

    public SnackParamsBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public SnackParamsBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackParamsBuilder setStringResId(int stringResId) {
        this.stringResId = stringResId;
        return this;
    }

    public SnackParamsBuilder setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public SnackParamsBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Fields never set keep Java defaults: null for the view, message and listener, and 0 for the
     * resource id and duration.
     */
    public SnackParams build() {
        return new SnackParams(view, message, stringResId, okListener, duration);
    }
}
