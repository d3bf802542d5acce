/*
 * Provides a full-screen popup base that inflates a layout through the owning activity, registers
 * itself with the activity's popup service when constructed and unregisters when dismissed.
 * Subclasses reach the activity's text, snackbar, profile and subscription helpers through thin
 * delegating methods, and show() centres the popup over the activity's root view.
 */
package hu.wellera.lukapp.popups;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.activity.SubscriptionBuilder;
import hu.wellera.lukapp.dagger.services.PopupService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.SnackbarService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BasePopupWindow extends PopupWindow {

    protected final BaseActivity baseActivity;
    protected final PopupService popupService;

    public BasePopupWindow(final BaseActivity baseActivity, final int layout) {
        // The view is inflated in a static helper because super() must run before any instance
        // field, including baseActivity, can be assigned.
        super(getPopupView(baseActivity,layout), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.baseActivity = baseActivity;
        this.popupService = baseActivity.getPopupService();
        // Registration is the last constructor step; dismiss() is the matching unregister call.
        popupService.registerPopup(this);
    }

    protected static View getPopupView(BaseActivity baseActivity, int layout) {
        // With a null parent, the root element's XML layout parameters are not applied against a
        // container, so the MATCH_PARENT size passed to the PopupWindow constructor governs.
        return baseActivity.getLayoutInflater().inflate(layout, null);
    }


    public BaseActivity getBaseActivity() {
        return baseActivity;
    }


    protected CharSequence getText(final int id) {
        return getBaseActivity().getText(id);
    }

    protected SnackbarService getSnackbarService() {
        return getBaseActivity().getSnackbarService();
    }


    protected ProfileService getProfileService() {
        return getBaseActivity().getProfileService();
    }

    /**
     * Any failure to resolve the resource, such as an unknown id, yields an empty string instead
     * of an exception.
     */
    protected String getSafeString(final int id) {
        try {
            return getBaseActivity().getString(id);
        } catch (final Exception e) {
            return "";
        }
    }


    protected void showErrorAlert(final String message) {
        getBaseActivity().showErrorAlert(message);
    }

    protected void addSubscription(final Disposable subscription) {
        getBaseActivity().addSubscription(subscription);
    }

    public <T> SubscriptionBuilder<T> buildSubscription(final Observable<T> observable) {
        return getBaseActivity().buildSubscription(observable);
    }

    @Override
    public void dismiss() {
        // The window is closed first, then removed from the service.
        super.dismiss();
        popupService.unregister(this);
    }

    public void show() {
        // CENTER gravity with zero offsets places the popup in the middle of the root view's
        // window.
        showAtLocation(baseActivity.getRootView(), Gravity.CENTER, 0, 0);
    }


}
