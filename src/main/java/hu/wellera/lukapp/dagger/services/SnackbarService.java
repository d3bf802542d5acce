/*
 * Shows snackbars in a few styles and keeps the last one created in a field, so dissmissSnackbar
 * can close whichever was shown most recently; each show call overwrites that reference.
 */
package hu.wellera.lukapp.dagger.services;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;

public class SnackbarService {

    Snackbar snackbar;

    public void show(View view, String message) {
        snackbar = Snackbar.make(view, message, BaseTransientBottomBar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * The LENGTH_LONG passed to make is replaced by setDuration with the caller's duration, and
     * the string resource id becomes the action label.
     */
    public void show(SnackParams snackParams) {
        snackbar = Snackbar.make(snackParams.getView(), snackParams.getMessage(), BaseTransientBottomBar.LENGTH_LONG)
                .setAction(snackParams.getStringResId(), snackParams.getOkListener())
                .setDuration(snackParams.getDuration());
        snackbar.show();
    }

    public void showError(View view, String message) {
        // Three seconds is the default duration for error snackbars.
        showError(view, message, 3000);
    }

    public void showError(View view, String message, int durationInMillis) {
        snackbar = Snackbar.make(view, message, BaseTransientBottomBar.LENGTH_LONG).setDuration(durationInMillis);
        // Error snackbars get the colorPrimary background, which sets them apart from those made
        // by show.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Indefinite snackbar with empty text whose content is a custom warning layout; it stays until
     * dissmissSnackbar closes it.
     */
    public void showNotRemovePistolFuelWarning(BaseActivity activity) {
        snackbar = Snackbar.make(activity.getRootView(), "", BaseTransientBottomBar.LENGTH_INDEFINITE);
        View snackView = activity.getLayoutInflater().inflate(R.layout.custom_snackbar_view_fuel_pistol_warning, null);
        // The transparent background and adding the view at index 0 let the inflated layout supply
        // the look, placed before the snackbar's own empty text and action views, with 20 px of
        // bottom padding.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 0, 0, 20);
        snackbarLayout.addView(snackView, 0);

        snackbar.show();
    }

    public void dissmissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }
}
