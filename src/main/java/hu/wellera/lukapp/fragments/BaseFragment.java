/*
 * Shared base for the app's fragments, giving them the host BaseActivity's services, alerts and a
 * list of this fragment's Rx subscriptions. Subclasses build subscriptions through
 * buildSubscription and register them with addSubscription. clearSubscriptions runs on every pause
 * and again on destroy: it passes each entry to the activity's removeSubscription and empties the
 * list. Nearly every helper goes through getBaseActivity, so the fragment must be attached to a
 * BaseActivity when they run. Arguments are read back as JSON strings through readIntent.
 */
package hu.wellera.lukapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.activity.PetrolStationActivity;
import hu.wellera.lukapp.activity.SubscriptionBuilder;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LocationService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.dagger.services.OpenActivityService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.SnackbarService;
import hu.wellera.lukapp.dagger.services.StationService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements SubscriptionContainer {

    /**
     * Disposables this fragment registered since the last clear; the activity is told about each
     * one before the list is emptied.
     */
    private final List<Disposable> subscriptions = new ArrayList<>();

    public BaseFragment() {
    }

    /**
     * Casts the host, so a host that is not a BaseActivity throws ClassCastException; when
     * detached this returns null and the accessors below throw NullPointerException.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void addSubscription(final Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logging comes after super.onPause, and the progress bar is dismissed so a request cut
        // short by the clear leaves no spinner behind.
        getLogService().logInfo(this, "onPause");

        clearSubscriptions();
        getBaseActivity().getProgressPopupService().dismissProgressBar();
    }

    @Override
    public void clearSubscriptions() {
        for (Disposable subscription : subscriptions) {
            getBaseActivity().removeSubscription(subscription);
        }
        // Emptying the list after the loop keeps a second call, such as onPause followed by
        // onDestroy, from passing the same Disposable to the activity again.
        subscriptions.clear();
    }

    @Override
    public <T> SubscriptionBuilder<T> buildSubscription(final Observable<T> observable) {
        // Pairs the observable with both the host activity and this fragment, so the fragment must
        // be attached when this is called.
        return new SubscriptionBuilder<>(getBaseActivity(), this, observable);
    }

    protected FirebaseService getFirebaseDatabaseService() {
        return getBaseActivity().getFirebaseService();
    }

    protected ProfileService getProfileService() {
        return getBaseActivity().getProfileService();
    }

    protected LogService getLogService() {
        return getBaseActivity().getLogService();
    }

    protected StationService getStationService() {
        return getBaseActivity().getStationService();
    }

    public abstract void showHelp();

    public <T> T readIntent(final String key, final Class<T> classOfT) {
        // Expects a String stored with putSerializable, as FuelCardFragment does; with no
        // arguments getArguments() is null and this throws, and a missing key gives null JSON, for
        // which Gson returns null.
        String json = (String) getArguments().getSerializable(key);
        return new Gson().fromJson(json, classOfT);
    }

    protected UserPreferencesService getUserPreferencesService() {
        return getBaseActivity().getUserPreferencesService();
    }

    protected OpenActivityService getOpenActivityService() {
        return getBaseActivity().getOpenActivityService();
    }

    protected void showSnack(int msgResId) {
        getBaseActivity().showSnack(msgResId);
    }

    protected SnackbarService getSnackbarService() {
        return getBaseActivity().getSnackbarService();
    }

    protected void showToast(final String text) {
        // Skipped when detached; otherwise the long toast is shown on the UI thread.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show());
    }

    public String getSafeString(final int resId) {
        // Fragment.getString needs an attached context and throws without one; this returns an
        // empty string instead.
        return getContext() == null ? "" : super.getString(resId);
    }

    protected void runOnUiThread(final Runnable runnable) {
        // Activity.runOnUiThread runs the runnable at once when called on the UI thread, so only
        // in that case are exceptions from the runnable itself caught and logged here.
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        } catch (final Exception e) {
            getLogService().logException(this, e);
        }
    }

    public void showInfoAlert(final String message) {
        showInfoAlert(message, null);
    }

    public void showInfoAlert(final String message, final DialogInterface.OnClickListener handler) {
        showInfoAlert(message, handler, null);
    }

    public void showInfoAlert(final String message, final DialogInterface.OnClickListener handler, final DialogInterface.OnClickListener secondHandler) {
        getBaseActivity().showInfoAlert(message, handler, secondHandler);
    }

    protected void showErrorAlert(final String message) {
        getBaseActivity().showErrorAlert(message);
    }

    protected void showWarningAlert(final String message) {
        getBaseActivity().showWarningAlert(message);
    }

    protected void openStation(Station station) {
        // A null station is ignored; otherwise it is sent to PetrolStationActivity as JSON under
        // "KEY_STATION".
        if (station == null) {
            return;
        }
        getBaseActivity().getOpenActivityService().openActivity(new OpenActivityParamBuilder()
            .setClazz(PetrolStationActivity.class)
            .setContext(getContext())
            .addData("KEY_STATION", GsonFactory.create().toJson(station))
            .build());
    }

    protected LocationService getLocationService() {
        return getBaseActivity().getLocationService();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the no-argument Fragment constructor super returns null, so subclasses inflate
        // their own layout and call this only for the log line.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getLogService().logInfo(this, "onCreateView");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLogService().logInfo(this, "onDestroy");
        // Clears again so subscriptions added after the last pause do not stay registered.
        clearSubscriptions();
    }

    public boolean onBackPressed() {
        // Default of false; subclasses override this to return true for their own back handling.
        return false;
    }
}
