/*
 * Hosts the main screen: it picks one of three fragments to show, from an intent extra or the
 * stored startup preference, and switches among them on menu selection by hiding and showing them
 * rather than replacing them. On creation it also shows any push message passed in the intent,
 * subscribes to live push messages, reopens the station screen for an unfinished last payment and
 * sends a pending marketing consent. setFragment does all fragment switching and records the
 * chosen type, so LAST can restore it later. Back presses close popups first, then let the
 * fragment consume them, and exit only on a second press within a second.
 */
package hu.wellera.lukapp.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.fragments.BaseFragment;
import hu.wellera.lukapp.fragments.HomeFragment;
import hu.wellera.lukapp.fragments.LukCardFragment;
import hu.wellera.lukapp.fragments.StationsFragment;
import hu.wellera.lukapp.models.MobileStartup;
import hu.wellera.lukapp.models.PushMessage;
import hu.wellera.lukapp.util.AlertDialogParams;
import hu.wellera.lukapp.util.AlertDialogParamsBuilder;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.Observable;

/**
 * A főoldal Activityje.
 * A {@link FragmentType} enumban szerepelnek a fragment-ek neveivel együtt.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request codes for activity results; each value differs from the others, so a result can be
     * matched to its request.
     */
    public static final int RC_REPORT_ACTIVITY = 1234;
    public static final int RC_SCAN_BARCODE_ACTIVITY = 23;
    public static final int RC_SIMPLEPAY_ACTIVITY = 22;
    public static final int RC_PROFILE_ACTIVITY = 1111;
    public static final int RC_PETROL_STATION_ACTIVITY = 1112;
    public static final int RC_DEFAULT_REQUEST_CODE = 1113;

    /**
     * Az intentben a navigáció típusának kulcsa.
     */
    public static final String INTENT_ON_NAVIGATION = "INTENT_ON_NAVIGATION";
    /**
     * Az intentben a push üzenet megjelenítése kulcsa.
     */
    public static final String INTENT_PUSH_MESSAGE_DISPLAY = "INTENT_PUSH_MESSAGE_DISPLAY";
    /**
     * Az utolszó BACK gomb lenyomásának idejét tárolja.
     */
    private long lastBackTime;

    /**
     * A megjeleníthető fragmentek típusai.
     */
    public enum FragmentType {
        /**
         * LukCardFragment.
         */
        LUKCARD,
        /**
         * Utolso ervenyes fragment tipus.
         */
        LAST,
        /**
         * StationsFragment.
         */
        STATIONS,
        /**
         * Home fragment.
         */
        HOME
    }


    /**
     * Létrehozza a MainActivityt.
     */
    public MainActivity() {
    }


    @Override
    protected void initContentView() {
        // The layout must be set before ButterKnife.bind, since binding looks up the help button
        // and logo views in it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        showPushMessageFromIntent(getIntent());
        // Errors from the push stream are swallowed and end it silently. While a last payment
        // exists, incoming messages are dropped so they do not cover the payment flow. The
        // subscription ends with the activity.
        addSubscription(getOneSignalService().getPushMessageObservable()
                .onErrorResumeNext(Observable.empty())
                .doOnNext(message -> {
                    if (hasLastPayment()) {
                        return;
                    }
                    showPushMessage(message);
                })
                .subscribe());

        // An explicit navigation extra overrides the startup preference and returns early, so in
        // that case the pending-payment check and the marketing send are skipped.
        if (hasIntent(getIntent(), INTENT_ON_NAVIGATION)) {
            setFragment(readIntent(getIntent(), INTENT_ON_NAVIGATION, FragmentType.class));
            return;
        }
        MobileStartup mobileStartUp = getUserPreferencesService().getMobileStartUp();
        // Maps the stored startup preference onto a fragment type; any other value falls back to
        // the card fragment, and LAST defers to the type remembered by setFragment.
        switch (mobileStartUp) {
            case LAST:
                setFragment(FragmentType.LAST);
                break;
            case STATIONS:
                setFragment(FragmentType.STATIONS);
                break;
            case HOME:
                setFragment(FragmentType.HOME);
                break;
            default:
                setFragment(FragmentType.LUKCARD);
                break;
        }

        resetPaymentForStation();
        sendMarketing();
    }

    /**
     * The flag is cleared only after a successful response, so a failed send is tried again the
     * next time this runs.
     */
    private void sendMarketing() {
        if (userPreferencesService.isSendPrivacyPolicyMarketing()) {
            addSubscription(
                    buildSubscription(getProfileService().sendMarketing())
                            .withErrorHandler()
                            .doOnNext(body -> {
                                userPreferencesService.resetSendPrivacyPolicyMarketing();
                            })
                            .build());
        }
    }

    @Override
    protected void checkUpdate(boolean forceUpdate) {
        // The argument is ignored: the update check always runs in forced mode.
        super.checkUpdate(true);
    }

    private void showPushMessageFromIntent(Intent intent) {
        if (hasIntent(intent, INTENT_PUSH_MESSAGE_DISPLAY)) {
            PushMessage message = readIntent(intent, INTENT_PUSH_MESSAGE_DISPLAY, PushMessage.class);
            showPushMessage(message);
        }
    }

    /**
     * Shows the message title and text in a cancelable dialog whose only button is close.
     */
    private void showPushMessage(PushMessage message) {
        AlertDialogParamsBuilder builder = new AlertDialogParamsBuilder(this)
                .setTitle(message.getTitle())
                .setOkResourceId(R.string.close)
                .setMessage(message.getMessage())
                .setCancelable(true);
        builder.setVisibleButtons(AlertDialogParams.VisibleButtons.ok);
        getPopupService().showAlert(builder.build());
    }

    /**
     * Reopens the station screen for the session's last payment unless that payment id is already
     * stored as the last successful one. Example: last payment 42 with stored id 42 does nothing;
     * with 41 stored, the station for the session's station id is loaded with a progress bar and
     * error handler, then opened in PetrolStationActivity as JSON together with "42".
     */
    private void resetPaymentForStation() {
        if (hasLastPayment()) {
            Integer paymentId = getProfileService().getLastSession().getPaymentId();
            if (paymentId.equals(getUserPreferencesService().getLastSuccessfulPaymentId())) {
                return;
            }
            addSubscription(buildSubscription(getStationService().getStationWithUserLastLocation(getProfileService().getLastSession().getStationId()))
                    .withProgressbar()
                    .withErrorHandler()
                    .doOnNext(station -> {
                        String json = GsonFactory.create().toJson(station);
                        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                                .setClazz(PetrolStationActivity.class)
                                .setContext(getApplicationContext())
                                .addData(PetrolStationActivity.KEY_STATION, json)
                                .addData(PetrolStationActivity.KEY_LAST_PAYMENT_ID, String.valueOf(paymentId))
                                .build());
                    })
                    .build());
        }
    }

    private boolean hasLastPayment() {
        // A missing session counts as having no last payment.
        return getProfileService().getLastSession() != null && getProfileService().getLastSession().hasLastPayment();
    }

    private boolean hasIntent(Intent intent, String name) {
        // An extra counts as present only when it can be read as a non-null string.
        return intent.getStringExtra(name) != null;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance receives later intents here; navigation is applied first, then any
        // push message dialog is shown.
        super.onNewIntent(intent);

        if (hasIntent(intent, INTENT_ON_NAVIGATION)) {
            setFragment(readIntent(intent, INTENT_ON_NAVIGATION, FragmentType.class));
        }
        showPushMessageFromIntent(intent);
    }

    /**
     * Kezeli a súgó ikonra történő kattintást.
     *
     * @param view A kattintással érintett UI elem.
     */
    @OnClick(R.id.help_button)
    public void onHelpClick(View view) {
        // Only BaseFragment subclasses can show their help; any other fragment makes the click do
        // nothing.
        if (getCurrentFragment() instanceof BaseFragment) {
            ((BaseFragment) getCurrentFragment()).showHelp();
        }
    }

    /**
     * Beállítja a megjelenítendő fragmentet.
     *
     * @param fragmentType A fragment típusa.
     */
    public void setFragment(FragmentType fragmentType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment oldFragment = getCurrentFragment();

        // A concrete type is remembered as the last fragment; LAST is replaced by that remembered
        // type, so LAST itself is never stored here.
        if (fragmentType != FragmentType.LAST) {
            getUserPreferencesService().setLastFragment(fragmentType);
        } else {
            fragmentType = getUserPreferencesService().getLastFragment();
        }

        // Fragments are tagged with their enum name, for example "STATIONS", so a fragment created
        // once is found again and only shown, keeping its state.
        Fragment newFragment = fragmentManager.findFragmentByTag(fragmentType.name());
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The current fragment is hidden, not removed; if it is also the target, the show later in
        // this same transaction leaves it visible.
        if (oldFragment != null) {
            ft.hide(oldFragment);
        }

        if (newFragment == null) {
            newFragment = createFragment(fragmentType);
            ft.add(R.id.fragment_container, newFragment, fragmentType.name());
        } else {
            ft.show(newFragment);
        }

        ft.commit();
    }

    /**
     * Létrehozza a megadott típusu fragmentet.
     *
     * @param fragmentType A fragment típusa.
     * @return A fragment.
     */
    private static Fragment createFragment(FragmentType fragmentType) {
        // LAST has no fragment of its own and reaching it here throws, so callers must resolve it
        // to a concrete type first, as setFragment does.
        switch (fragmentType) {
            case LUKCARD:
                return new LukCardFragment();
            case STATIONS:
                return new StationsFragment();
            case HOME:
                return new HomeFragment();
            default:
                throw new IllegalArgumentException("Missing fragment type: " + fragmentType);
        }
    }

    @Override
    public void onBackPressed() {
        // Open popups are dismissed first; only with none open may the visible fragment consume
        // the press, and only then does the exit logic run.
        if (hasAnyPopupActive()) {
            dismissPopups();
        } else {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }

            // Exits only when the previous press was less than 1000 ms ago. Example: presses at
            // 5000 and 5600 ms give 4600 < 5000, so the app closes; a second press at 6200 gives
            // 5200, not below 5000, so the hint is shown again.
            if (System.currentTimeMillis() - 1000 < lastBackTime) {
                finishAffinity();
            } else {
                getSnackbarService().show(getRootView(), getString(R.string.press_again_to_exit));
            }
            // Updated on every press that reaches here, whether it showed the hint or exited, so
            // each press starts a new one-second window.
            lastBackTime = System.currentTimeMillis();
        }
    }

    /**
     * Kezeli a LukApp logóra történő kattintást (rendszerinfó megjelenítés).
     *
     * @param view A kattintással érintett UI elem.
     */
    @OnClick(R.id.img_lukAppLogo)
    public void onLukAppLogoClick(View view) {
        showAboutBox();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // News images are shown once the window exists, with the last session, which may be null.
        newsService.showNewsImages(this, profileService.getLastSession());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Card and stations switch fragments in place; profile and fuel cards open separate
        // activities.
        switch (menuItem.getItemId()) {
            case R.id.menuLukCard:
                setFragment(FragmentType.LUKCARD);
                break;
            case R.id.menuBarProfile:
                openActivityService.openActivity(ProfileActivity.class, this);
                break;
            case R.id.menuStations:
                setFragment(FragmentType.STATIONS);
                break;
            case R.id.menuFuelCards:
                getOpenActivityService().openActivity(FuelCardsActivity.class, this);
                break;
            default:
                // nem kezelt esemeny, itt nem kezeljuk le
                break;
        }

        // Returns false for every item, handled or not.
        return false;
    }
}
