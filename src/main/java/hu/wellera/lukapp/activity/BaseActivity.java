/*
 * Base for the app's screens. It injects the shared services, locks portrait orientation, wires
 * the optional bottom navigation bar and keeps a list of Rx disposables that is disposed on
 * destroy or on window detach. Subclasses supply their layout through initContentView and the
 * snackbar anchor through getRootView, and may hook initSubscriptions and onFunctionsChanged,
 * which onCreate calls in a fixed order after injection. Two streams started in onCreate react to
 * the remote set of suspended functions, by showing or hiding navigation items, and to user
 * logout, by signing out and opening the login screen. It also provides in-app update checks,
 * error and alert dialogs, back-press popup handling and JSON intent extras.
 */
package hu.wellera.lukapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import hu.wellera.lukapp.LukAppApplication;
import hu.wellera.lukapp.MyUncaughtExceptionHandler;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.AboutService;
import hu.wellera.lukapp.dagger.services.ActivityService;
import hu.wellera.lukapp.dagger.services.DiscountCodeService;
import hu.wellera.lukapp.dagger.services.ExceptionMessageService;
import hu.wellera.lukapp.dagger.services.FacebookService;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.GoogleService;
import hu.wellera.lukapp.dagger.services.HelpService;
import hu.wellera.lukapp.dagger.services.HttpResponseError;
import hu.wellera.lukapp.dagger.services.HttpResponseErrorType;
import hu.wellera.lukapp.dagger.services.InitService;
import hu.wellera.lukapp.dagger.services.LocationService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.NewsService;
import hu.wellera.lukapp.dagger.services.OneSignalService;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.dagger.services.OpenActivityService;
import hu.wellera.lukapp.dagger.services.PopupService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.dagger.services.SnackbarService;
import hu.wellera.lukapp.dagger.services.StationService;
import hu.wellera.lukapp.dagger.services.SystemInfoService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.fragments.BaseFragment;
import hu.wellera.lukapp.fragments.SubscriptionContainer;
import hu.wellera.lukapp.models.SuspendedFunctions;
import hu.wellera.lukapp.util.AlertDialogParams;
import hu.wellera.lukapp.util.AlertDialogParamsBuilder;
import hu.wellera.lukapp.util.GsonFactory;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Subclasses must supply getRootView and initContentView. It is both the bottom bar's item
 * listener and the container that owns Rx subscriptions, so fragments and builders can register
 * disposables against this activity's lifetime.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, SubscriptionContainer {

    /**
     * Disposables tied to this activity. clearSubscriptions disposes and empties the list, and
     * removeSubscription takes out a single entry.
     */
    private final List<Disposable> subscriptions = new ArrayList<>();
    private BottomNavigationView bottomNavigation;
    /**
     * Stays null until checkUpdate runs, which is why onStart and onStop test it before touching
     * the listener.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Request code handed to startUpdateFlowForResult, so the result of the update prompt comes
     * back to onActivityResult under this value.
     */
    private static int RC_APP_UPDATE = 666;
    /**
     * Static, so the flag is shared by every activity in the process. Once set, no forced update
     * check prompts again until the process restarts, unless the update flow throws.
     */
    private static boolean IS_UPDATE_DIALOG_DISPLAYED = false;


    @Inject
    protected ActivityService activityService;
    @Inject
    protected HelpService helpService;
    @Inject
    protected LogService logService;
    @Inject
    protected ProfileService profileService;
    @Inject
    protected GoogleService googleService;
    @Inject
    protected FacebookService facebookService;
    @Inject
    protected FirebaseService firebaseService;
    @Inject
    protected ProgressPopupService progressPopupService;
    @Inject
    PopupService popupService;
    @Inject
    protected SystemInfoService sysSystemInfoService;
    @Inject
    protected NewsService newsService;
    @Inject
    protected StationService stationService;
    @Inject
    LocationService locationService;
    @Inject
    protected OpenActivityService openActivityService;
    @Inject
    protected OneSignalService oneSignalService;
    @Inject
    protected AboutService aboutService;
    @Inject
    protected UserPreferencesService userPreferencesService;
    @Inject
    protected DiscountCodeService discountCodeService;
    @Inject
    protected SnackbarService snackbarService;
    @Inject
    protected ExceptionMessageService exceptionMessageService;
    @Inject
    protected InitService initService;
    @Inject
    protected RequestManagerService requestManagerService;

    // Completes the update once it has been downloaded
    private InstallStateUpdatedListener updateListener = state -> {

        // For a flexible update the download runs in the background, and completeUpdate installs
        // it, which restarts the app.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so the services are already set when anything
        // in super.onCreate runs and when logService is used on the next line.
        inject();
        super.onCreate(savedInstanceState);
        logService.logInfo(this, "onCreate");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: the layout must be set before initBottomNavigation looks up the bar, and
        // subclass subscriptions start before the shared ones below.
        initContentView();
        initSubscriptions();
        initBottomNavigation();
        // Each emission of suspended functions first goes to the subclass hook. It then sets the
        // navigation items: for example fuelcard=false and discountCodes=true starts a fuel-card
        // availability check and hides the LukCard item. fuelcard=true hides the fuel-card item at
        // once.
        addSubscription(buildSubscription(firebaseService.addSuspendedFunctionsListener())
                .withErrorHandler()
                .doOnNext(suspendedFunctions -> {
                    onFunctionsChanged(suspendedFunctions);
                    if (!suspendedFunctions.isFuelcard()) {
                        checkFuelCard();
                    } else {
                        if (null != bottomNavigation)
                            bottomNavigation.getMenu().findItem(R.id.menuFuelCards).setVisible(false);
                    }
                    if (null != bottomNavigation)
                        bottomNavigation.getMenu().findItem(R.id.menuLukCard).setVisible(!suspendedFunctions.isDiscountCodes());
                })
                .doOnError(thr -> getLogService().logException(this, thr))
                .build());
        // Every logout emission signs the user out of each sign-in service in turn, then sends
        // them to the login screen.
        addSubscription(buildSubscription(profileService.listenLogoutUser())
                .withErrorHandler()
                .doOnNext(session -> {
                    firebaseService.signOut();
                    googleService.signOut(this);
                    facebookService.signOut();
                    openActivityService.openActivity(LoginActivity.class, this);
                })
                .build());


        // The default handler is replaced on each activity creation, so it always holds the most
        // recently created activity.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(getLogService(), this));

        // With force false this only creates the manager and registers the install listener. No
        // availability query or prompt happens.
        checkUpdate(false);
    }

    /**
     * Each call creates a new manager that replaces the field. With force true and no prompt yet
     * shown in this process, it queries availability and starts a flexible update flow only when
     * an update is available and the flexible type is allowed. The flag is set as soon as the
     * query succeeds, even if no update is found.
     */
    protected void checkUpdate(boolean force) {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        if (force && !IS_UPDATE_DIALOG_DISPLAYED) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                IS_UPDATE_DIALOG_DISPLAYED = true;
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, RC_APP_UPDATE);
                    } catch (Exception ex) {
                        // No prompt was shown, so a later forced check may try again.
                        IS_UPDATE_DIALOG_DISPLAYED = false;
                    }
            });

        }
        // Registered here and again in onStart, after onStop has removed it.
        appUpdateManager.registerListener(updateListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers after onStop removed the listener, so a download that finishes while the
        // screen is visible still triggers completeUpdate.
        if (appUpdateManager != null)
            appUpdateManager.registerListener(updateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(updateListener);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tells activityService about this activity only once its window is attached, not at
        // creation.
        activityService.activityCreated(this);
    }

    protected void initBottomNavigation() {
        // Layouts without a bottom_navigation view leave the field null. Every later use of the
        // bar checks for null, so such screens simply have no bar.
        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            bottomNavigation.setElevation(0);
            bottomNavigation.setOnNavigationItemSelectedListener(this);
        }
    }

    /**
     * Needs a last session with a user id to build the availability stream. Each emitted boolean
     * directly sets the fuel-card item's visibility, so the item follows server-side availability
     * while the stream lives.
     */
    private void checkFuelCard() {
        if (bottomNavigation != null) {
            buildSubscription(firebaseService.addFuelCardsAvailableListener(getProfileService().getLastSession().getUserId()))
                    .withErrorHandler()
                    .doOnNext(available -> bottomNavigation.getMenu().findItem(R.id.menuFuelCards).setVisible(available))
                    .doOnError(thr -> getLogService().logException(this, thr))
                    .finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // LukCard and stations both open MainActivity and pass the target fragment as a JSON
        // string extra. Fuel cards and profile open their own activities. Unknown ids do nothing.
        switch (item.getItemId()) {
            case R.id.menuLukCard:
                getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                        .setClazz(MainActivity.class)
                        .setContext(this)
                        .addData(MainActivity.INTENT_ON_NAVIGATION, GsonFactory.create().toJson(MainActivity.FragmentType.LUKCARD))
                        .build());

                break;
            case R.id.menuFuelCards:
                getOpenActivityService().openActivity(FuelCardsActivity.class, this);

                break;
            case R.id.menuBarProfile:
                getOpenActivityService().openActivity(ProfileActivity.class, this);
                break;
            case R.id.menuStations:
                getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                        .setClazz(MainActivity.class)
                        .setContext(this)
                        .addData(MainActivity.INTENT_ON_NAVIGATION, GsonFactory.create().toJson(MainActivity.FragmentType.STATIONS))
                        .build());
                break;
            default:
                break;
        }
        // Returning false tells the bottom bar not to mark the tapped item as selected, so the
        // highlight stays on the current screen's item.
        return false;

    }

    @SuppressWarnings("SameParameterValue")
    public void showErrorAlert(String message, int buttonTextResource, DialogInterface.OnClickListener clickListener) {
        runOnUiThread(() -> {
            final AlertDialogParamsBuilder alertDialogParamsBuilder = new AlertDialogParamsBuilder(this)
                    .setTitleResourceId(R.string.alert_dialog_title_error)
                    .setIconResourceId(R.drawable.dialog_error)
                    .setOkResourceId(buttonTextResource)
                    .setMessage(message)
                    .setOkListener(clickListener)
                    .setCancelable(true);
            progressPopupService.showAlert(alertDialogParamsBuilder.build());
        });
        getLogService().logError("TOAST ERROR", message);
    }

    @Override
    protected void onResume() {
        // Fields are injected again on every resume, before super.onResume, so the services used
        // afterwards come from a fresh injection.
        inject();
        logService.logInfo(this, "onResume");
        super.onResume();
    }

    private void inject() {
        ((LukAppApplication) getApplication()).getApplicationComponent().inject(this);
    }

    /**
     * Empty hook. onCreate calls it after the layout is set and before the bottom bar is wired.
     */
    protected void initSubscriptions() {
    }

    public abstract View getRootView();

    protected abstract void initContentView();

    /**
     * Empty hook called for every suspended-functions emission, before this class updates the
     * navigation items.
     */
    protected void onFunctionsChanged(SuspendedFunctions suspendedFunctions) {
    }

    @Override
    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
        logService.logInfo(this, "addSubscription");
    }

    @Override
    protected void onDestroy() {
        // The progress bar is dismissed and subscriptions are cleared after super.onDestroy. A
        // second clear after onDetachedFromWindow only reaches an empty list, plus the fragments'
        // own clears.
        logService.logInfo(this, "onDestroy");
        super.onDestroy();
        progressPopupService.dismissProgressBar();
        clearSubscriptions();
    }

    @Override
    public void onDetachedFromWindow() {
        logService.logInfo(this, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        clearSubscriptions();
    }

    @Override
    public void clearSubscriptions() {
        logService.logInfo(this, "clearSubscriptions");
        // Disposes then empties the list, so later calls iterate nothing. It then cascades to
        // every attached BaseFragment so their streams stop with the activity's.
        for (Disposable d : subscriptions) {
            d.dispose();
        }
        subscriptions.clear();

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).clearSubscriptions();
            }
        }
    }

    public void removeSubscription(Disposable sub) {
        // Disposes even when the disposable was never added here. In that case the list removal
        // just finds nothing.
        sub.dispose();
        subscriptions.remove(sub);
    }

    public FirebaseService getFirebaseService() {
        return firebaseService;
    }

    public LogService getLogService() {
        return logService;
    }

    public OneSignalService getOneSignalService() {
        return oneSignalService;
    }

    public OpenActivityService getOpenActivityService() {
        return openActivityService;
    }

    public ProgressPopupService getProgressPopupService() {
        return progressPopupService;
    }

    public ProfileService getProfileService() {
        return profileService;
    }

    public GoogleService getGoogleService() {
        return googleService;
    }

    public FacebookService getFacebookService() {
        return facebookService;
    }

    public ActivityService getActivityService() {
        return activityService;
    }

    public UserPreferencesService getUserPreferencesService() {
        return userPreferencesService;
    }

    public SnackbarService getSnackbarService() {
        return snackbarService;
    }

    public LocationService getLocationService() {
        // Each call points the location service at the calling activity, so it always works
        // against whichever activity asked for it last.
        locationService.setCurrentActivity(this);
        return locationService;
    }

    public StationService getStationService() {
        return stationService;
    }

    public DiscountCodeService getDiscountCodeService() {
        return discountCodeService;
    }

    public HelpService getHelpService() {
        return helpService;
    }

    public RequestManagerService getRequestManagerService() {
        return requestManagerService;
    }

    public PopupService getPopupService() {
        return popupService;
    }

    public SystemInfoService getSystemInfoService() {
        return sysSystemInfoService;
    }

    public void finishWithResult(int RESULT_CODE) {
        setResult(RESULT_CODE);
        finish();
    }

    private void finishWithResult(int RESULT_CODE, Intent data) {
        setResult(RESULT_CODE, data);
        finish();
    }

    /**
     * Any progress bar is closed first. An empty message shows nothing, but an HttpResponseError
     * is still handled below, which can show its own alert after the snackbar.
     */
    public void handleError(Throwable thr) {
        progressPopupService.dismissProgressBar();
        String message = exceptionMessageService.getMessage(this, thr);
        if (StringUtils.isNotEmpty(message)) {
            // Only an unknown host while the server is flagged as under maintenance and the device
            // has a network gets a blocking alert, whose button closes every activity in the task.
            // Every other non-empty message becomes a snackbar on the subclass's root view.
            if (thr instanceof UnknownHostException && firebaseService.isServerMaintenance() && sysSystemInfoService.isNetworkAvailable()) {
                showErrorAlert(message, (dialog, which) -> finishAffinity());
            } else {
                snackbarService.show(getRootView(), message);
            }
        }
        if (thr instanceof HttpResponseError) {
            handleHttpResponseError((HttpResponseError) thr);
        }
    }

    @Override
    public void onBackPressed() {
        logService.logInfo(this, "onBackPressed");
        // A back press first closes open popups and only navigates back when none is showing.
        if (hasAnyPopupActive()) {
            dismissPopups();
        } else {
            super.onBackPressed();
        }
    }

    public boolean hasAnyPopupActive() {
        // True if the help overlay, the about box or any popup managed by popupService is open.
        return helpService.isHelpActive() || aboutService.isActive() || popupService.hasAnyPopupActive();
    }

    public void dismissPopups() {
        // Help takes precedence over the about box, so one back press closes at most one of those
        // two, while popupService's popups are closed in the same press regardless.
        if (helpService.isHelpActive()) {
            helpService.dismissHelp();
        } else if (aboutService.isActive()) {
            aboutService.dismissPopup();
        }
        if (popupService.hasAnyPopupActive()) {
            popupService.dismissPopups();
        }
    }

    protected void showAboutBox() {
        aboutService.showAboutBox(this);
    }

    protected void handleHttpResponseError(HttpResponseError ex) {
        // An expired API version gets an alert whose button opens the app's store page and then
        // closes the whole task, so the outdated build cannot keep running. Every other HTTP error
        // shows the server-provided message with a plain close button.
        if (HttpResponseErrorType.EXPIRED_API_ERROR_8.equals(ex.getType())) {
            showErrorAlert(getString(R.string.expiredApiVersionWarning), R.string.update, (dialog, which) -> {
                // Open the app's Google Play page so the user can update
                final Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=hu.wellera.lukapp"));
                startActivity(storeIntent);
                finishAffinity();
            });
        } else {
            showErrorAlert(ex.getError().getErrorMessage());
        }
    }

    @Override
    public <X> SubscriptionBuilder<X> buildSubscription(Observable<X> observable) {
        // Streams are wrapped in a builder bound to this activity, and callers chain handlers on
        // it before building.
        return new SubscriptionBuilder<>(this, this, observable);
    }

    public void showSnack(int message) {
        // Takes a string resource id, resolves it, and shows it as a snackbar on the subclass's
        // root view.
        getSnackbarService().show(getRootView(), getString(message));
    }

    public Fragment getCurrentFragment() {
        // Returns the first visible fragment in the manager's list order, or null when none is
        // visible or none is attached.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }


    //making sure that we only have at most 30% font zoom
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // The override copies the system configuration and changes only the font scale. For
        // example 1.5 becomes 1.3, while 1.2 is left alone and no override is applied at all.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());

        if (override.fontScale > 1.3f) {
            override.fontScale = 1.3f;
            // Applied here because the override has to be set before the activity's resources are
            // first used, and attachBaseContext runs ahead of that.
            applyOverrideConfiguration(override);
        }
    }

    public void showWarningAlert(String message) {
        runOnUiThread(() -> {
            final AlertDialogParamsBuilder alertDialogParamsBuilder = new AlertDialogParamsBuilder(this)
                    .setTitleResourceId(R.string.alert_dialog_title_warming)
                    .setIconResourceId(R.drawable.dialog_warning)
                    .setOkResourceId(R.string.close)
                    .setMessage(message)
                    .setCancelable(true);
            getPopupService().showAlert(alertDialogParamsBuilder.build());
        });
    }

    public void showErrorAlert(String message) {
        // A null listener means the close button only dismisses the dialog.
        showErrorAlert(message, null);
    }

    public void showErrorAlert(String message, DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(() -> {
            final AlertDialogParamsBuilder alertDialogParamsBuilder = new AlertDialogParamsBuilder(this)
                    .setTitleResourceId(R.string.alert_dialog_title_error)
                    .setIconResourceId(R.drawable.dialog_error)
                    .setOkResourceId(R.string.close)
                    .setMessage(message)
                    .setOkListener(onClickListener)
                    .setCancelable(true);
            getPopupService().showAlert(alertDialogParamsBuilder.build());
        });
        // Unlike the custom-button overload, this logs under the activity itself and shows the
        // dialog through popupService.
        getLogService().logError(this, message);
    }

    public void showInfoAlert(String message) {
        runOnUiThread(() -> {
            final AlertDialogParamsBuilder alertDialogParamsBuilder = new AlertDialogParamsBuilder(this)
                    .setTitleResourceId(R.string.alert_dialog_title_info)
                    .setOkResourceId(R.string.close)
                    .setMessage(message)
                    .setCancelable(true);
            // Only the OK button is shown, labelled close, and it has no listener.
            alertDialogParamsBuilder.setVisibleButtons(AlertDialogParams.VisibleButtons.ok);
            getPopupService().showAlert(alertDialogParamsBuilder.build());
        });
    }

    public void showInfoAlert(String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onCancelListener) {
        runOnUiThread(() -> {
            final AlertDialogParamsBuilder alertDialogParamsBuilder = new AlertDialogParamsBuilder(this)
                    .setTitleResourceId(R.string.alert_dialog_title_info)
                    .setOkListener(onClickListener)
                    .setCancelListener(onCancelListener)
                    .setMessage(message)
                    .setCancelable(true);

            // Buttons follow the supplied listeners: both null shows none, only cancel shows
            // cancel, only OK shows OK, and both show OK and cancel. A dialog with no buttons can
            // still be dismissed, because it is cancelable.
            if (onClickListener == null && onCancelListener == null) {
                alertDialogParamsBuilder.setVisibleButtons(AlertDialogParams.VisibleButtons.none);
            } else if (onClickListener == null && onCancelListener != null) {
                alertDialogParamsBuilder.setVisibleButtons(AlertDialogParams.VisibleButtons.cancel);
            } else if (onClickListener != null && onCancelListener == null) {
                alertDialogParamsBuilder.setVisibleButtons(AlertDialogParams.VisibleButtons.ok);
            } else {
                alertDialogParamsBuilder.setVisibleButtons(AlertDialogParams.VisibleButtons.ok_cancel);
            }

            getPopupService().showAlert(alertDialogParamsBuilder.build());
        });
    }

    public <T> T readIntent(String key, Class<T> clazz) {
        // Reads from the intent that started this activity.
        return readIntent(getIntent(), key, clazz);
    }

    public <T> T readIntent(Intent intent, String key, Class<T> clazz) {
        // Extras are expected as JSON strings. A missing key gives a null string, which Gson turns
        // into a null result rather than an exception, while malformed JSON makes fromJson throw.
        String intentString = intent.getStringExtra(key);
        return new Gson().fromJson(intentString, clazz);
    }

}
