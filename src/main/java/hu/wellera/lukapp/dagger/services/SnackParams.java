/*
 * Immutable bundle of snackbar settings, built by SnackParamsBuilder and read by
 * SnackbarService.show(SnackParams): target view, message, action label resource, action listener
 * and duration.
 */
package hu.wellera.lukapp.dagger.services;

import android.view.View;

public class SnackParams {
    private final View view;
    private final String message;
    /**
     * Resource id that SnackbarService uses as the action button label.
     */
    private final int stringResId;
    private final View.OnClickListener okListener;
    private final int duration;

    public SnackParams(View view, String message, int textResId, View.OnClickListener okListener, int duration) {
        this.view = view;
        this.message = message;
        this.stringResId = textResId;
        this.okListener = okListener;
        this.duration = duration;
    }

    public View getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }

    public int getStringResId() {
        return stringResId;
    }

    public View.OnClickListener getOkListener() {
        return okListener;
    }

    public int getDuration() {
        return duration;
    }
}
