/*
 * Hosts the profile area as a ViewPager2 whose thirteen positions each map to one fragment, with
 * swiping turned off so pages change only through code. Tab clicks, most fragment click streams,
 * the start-page intent extra and the public show methods all go through showPage, which sends a
 * logged-out user to the login screen instead of moving the pager. The page-change callback pushes
 * every selected position onto stack, and popFromBackStack and onBackPressed unwind that stack to
 * give back navigation between pages before the activity itself closes. Sign-out and account
 * deletion end on the same path: provider sign-out, clearing the fragment back stack and opening
 * the login activity.
 */
package hu.wellera.lukapp.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.BaseFragment;
import hu.wellera.lukapp.fragments.FuelCardsFragment;
import hu.wellera.lukapp.fragments.ProfileAutoFuelSummaryFragment;
import hu.wellera.lukapp.fragments.ProfileBillAddressFragment;
import hu.wellera.lukapp.fragments.ProfileCouponFragment;
import hu.wellera.lukapp.fragments.ProfileCreditCardsFragment;
import hu.wellera.lukapp.fragments.ProfileDeleteFragment;
import hu.wellera.lukapp.fragments.ProfileDepositFragment;
import hu.wellera.lukapp.fragments.ProfileFuelFragment;
import hu.wellera.lukapp.fragments.ProfileMainFragment;
import hu.wellera.lukapp.fragments.ProfilePaymentSummaryFragment;
import hu.wellera.lukapp.fragments.ProfileProgramSettingsFragment;
import hu.wellera.lukapp.fragments.ProfileUserCarsFragment;
import hu.wellera.lukapp.fragments.ProfileUserFragment;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.util.GsonFactory;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class ProfileActivity extends BaseActivity {
    public static final int RC_LOGIN_ACTIVITY = 2222;
    /**
     * Intent extra read by setCurrentItemFromIntent; its value is a JSON-encoded integer page
     * number, not a plain int extra.
     */
    public static final String KEY_START_PAGE = "KEY_START_PAGE";
    /**
     * Page constants are pager positions passed straight to setCurrentItem and matched in
     * createFragment; together they cover 0 through 12 once each, so getItemCount must stay 13,
     * and a new page needs a new number, a createFragment case and a larger count.
     */
    private static final int DEPOSIT_PAGE = 8;
    private static final int PAYMENT_SUMMARY_PAGE = 10;
    private static final int AUTO_FUEL_PAGE = 9;
    private static final int FUEL_CARDS_PAGE = 12;
    private static final int USER_CARS_PAGE = 11;

    /**
     * The public positions can be passed from other classes, for example as the start page through
     * KEY_START_PAGE, though setCurrentItemFromIntent acts only on FUELING_PAGE, BILLING_PAGE and
     * CREDIT_CARDS_PAGE.
     */
    public static final int MAIN_PAGE          = 0;
    public static final int FUELING_PAGE       = 1;
    public static final int PROFILE_PAGE       = 2;
    public static final int COUPON_PAGE        = 5;
    public static final int DELETE_PAGE        = 4;
    public static final int BILLING_PAGE       = 3;
    public static final int CREDIT_CARDS_PAGE  = 6;
    public static final int PROGRAM_SETTINGS_PAGE = 7;

    @BindView(R.id.profile_pager)
    ViewPager2 pager;

    private PagerAdapter pagerAdapter;
    /**
     * History of selected positions, pushed by onPageSelected; it is this activity's own page
     * history and is separate from the FragmentManager back stack that resetBackStack empties.
     */
    private Stack<Integer> stack = new Stack<>();


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        pagerAdapter = new PagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through the tab clicks, click streams and show
        // methods in this class.
        pager.setUserInputEnabled(false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection lands here, including the ones popFromBackStack makes, so after
                // a selection the top of the stack is the page now shown.
                stack.push(position);
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Runs after the callback is registered, so a start page chosen from the intent is pushed
        // onto the stack too.
        setCurrentItemFromIntent();
    }

    /**
     * Undoes one step of page history and returns the page now shown, or -1 when the activity
     * should handle back itself. The stack must not be empty, because Stack.pop throws
     * EmptyStackException; onBackPressed checks this first. The first pop removes the current
     * page, and the second pop removes the previous one because setCurrentItem selects it again
     * and onPageSelected pushes it back. Example: stack [0, 2, 4] becomes [0, 2] with page 2
     * shown, and 2 is returned.
     */
    public int popFromBackStack(boolean smoothScroll) {
        Integer item = stack.pop();
        // Fueling and coupon are top-level tabs, so back from them drops all history and returns
        // -1, letting onBackPressed close the activity.
        if (FUELING_PAGE == item || COUPON_PAGE == item) {
            stack.clear();
            return -1;
        }
        // With [0] on the stack, the first pop empties it and there is no earlier page to return
        // to.
        if (!stack.isEmpty()) {
            pager.setCurrentItem(stack.pop(), smoothScroll);
            return pager.getCurrentItem();
        }

        return -1;
    }

    @OnClick(R.id.img_lukAppLogo)
    public void onLukAppLogoClick(View view) {
        showAboutBox();
    }

    @Override
    protected void initSubscriptions() {
        super.initSubscriptions();
        // A false result from Google sign-out shows an error snackbar; true is ignored here.
        buildSubscription(googleService.getSignOutObservable())
                .withErrorHandler()
                .withOnErrorResumeNext()
                .doOnNext(this::onGoogleSignOutResult)
                .finish();
    }

    private void onGoogleSignOutResult(Boolean isSignedOut) {
        if (!isSignedOut) {
            snackbarService.showError(findViewById(R.id.activity_profile), getString(R.string.unsuccessful_signout));
        }
    }

    /**
     * Each tab handler moves the pager, then colours its own tab yellow and the other two white;
     * the colours change even when showPage opens the login screen instead.
     */
    @OnClick(R.id.profile_charges_tab)
    public void onProfileChargesClick() {
        showPage(FUELING_PAGE);
        findViewById(R.id.profile_charges_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.yellow));
        findViewById(R.id.profile_profile_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.profile_coupon_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.profile_profile_tab)
    public void onProfileTabClick() {
        showPage(MAIN_PAGE);
        findViewById(R.id.profile_profile_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.yellow));
        findViewById(R.id.profile_charges_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.profile_coupon_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @OnClick(R.id.profile_coupon_tab)
    public void onProfileCouponTabClick() {
        showPage(COUPON_PAGE);
        findViewById(R.id.profile_coupon_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.yellow));
        findViewById(R.id.profile_profile_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.profile_charges_tab).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (R.id.menuBarProfile == item.getItemId()) {
            // already on this screen, nothing to open
            return true;
        }

        // All other menu items fall through to the base activity's navigation.
        return super.onNavigationItemSelected(item);
    }

    private void navigateBackAfterBillingSaved(MenuItem item) {
        addSubscription(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    try {
                        super.onNavigationItemSelected(item);
                    } catch (Exception e) {
                        logService.logException(this, e);
                    }
                }, e -> logService.logException(this, e)));

    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_profile);
    }

    /**
     * Builds a fresh fragment for each pager position; FragmentStateAdapter calls createFragment
     * whenever a page's fragment has to be created, so the subscriptions below are attached to
     * each new instance, not once per activity.
     */
    private class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Stays null only for a position outside 0 to 12, and ViewPager2 asks only for
            // positions below getItemCount.
            Fragment result = null;
            switch (position) {
                case MAIN_PAGE: {
                    ProfileMainFragment profileMainFragment = new ProfileMainFragment();

                    // The main page acts as a menu: each of its four click streams opens a
                    // sub-page through showPage, so every jump keeps the login check.
                    buildSubscription(profileMainFragment.getUserClickObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> showPage(PROFILE_PAGE))
                            .finish();
                    buildSubscription(profileMainFragment.getBillingClickObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> showPage(PAYMENT_SUMMARY_PAGE))
                            .finish();
                    buildSubscription(profileMainFragment.getAutoFuelClickObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> showPage(AUTO_FUEL_PAGE))
                            .finish();
                    buildSubscription(profileMainFragment.getProgramSettingsClickObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> showPage(PROGRAM_SETTINGS_PAGE))
                            .finish();
                    result = profileMainFragment;
                    break;
                }
                case FUELING_PAGE: {
                    result = new ProfileFuelFragment();
                    break;
                }
                case PROFILE_PAGE: {
                    ProfileUserFragment profileUserFragment = new ProfileUserFragment();
                    // Sign-out and password change are handled by this activity; the delete stream
                    // only moves to the confirmation page, and deletion itself waits for its yes
                    // button.
                    addSubscription(
                            buildSubscription(profileUserFragment.getSignOutObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> onUserSignOut())
                            .build());
                    addSubscription(
                            buildSubscription(profileUserFragment.getDeleteObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> onUserDelete())
                            .build());
                    addSubscription(
                            buildSubscription(profileUserFragment.getChangeObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(event -> onPasswordChange(event))
                            .build());
                    result = profileUserFragment;
                    break;
                }
                case BILLING_PAGE: {
                    result = new ProfileBillAddressFragment();
                    break;
                }
                case DELETE_PAGE: {
                    ProfileDeleteFragment profileDeleteFragment = new ProfileDeleteFragment();
                    addSubscription(
                            buildSubscription(profileDeleteFragment.getYesObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> deleteUser())
                            .build());
                    // Declining deletion returns to the profile page with a plain setCurrentItem,
                    // which smooth-scrolls and does not go through showPage's login check.
                    addSubscription(
                            buildSubscription(profileDeleteFragment.getNoObservable())
                            .withOnErrorResumeNext()
                            .doOnNext(view -> pager.setCurrentItem(PROFILE_PAGE))
                            .build());
                    result = profileDeleteFragment;
                    break;
                }
                case COUPON_PAGE: {
                    result = new ProfileCouponFragment();
                    break;
                }
                case CREDIT_CARDS_PAGE: {
                    result = new ProfileCreditCardsFragment();
                    break;
                }

                case PROGRAM_SETTINGS_PAGE: {
                    result = new ProfileProgramSettingsFragment();
                    break;
                }
                case DEPOSIT_PAGE: {
                    result = new ProfileDepositFragment();
                    break;
                }
                case PAYMENT_SUMMARY_PAGE: {
                    result = new ProfilePaymentSummaryFragment();
                    break;
                }
                case AUTO_FUEL_PAGE: {
                    result = new ProfileAutoFuelSummaryFragment();
                    break;
                }
                case USER_CARS_PAGE: {
                    result = new ProfileUserCarsFragment();
                    break;
                }
                case FUEL_CARDS_PAGE: {
                    result = new FuelCardsFragment();
                    break;
                }
            }
            return result;
        }

        @Override
        public int getItemCount() {
            // Must equal the highest page constant plus one; FUEL_CARDS_PAGE is 12, so the count
            // is 13.
            return 13;
        }
    }

    /**
     * Reads KEY_START_PAGE as JSON, so the extra "3" parses to 3 and opens BILLING_PAGE through
     * showPage. A missing or empty extra, or any page other than 1, 3 or 6, leaves the pager on
     * its initial position.
     */
    private void setCurrentItemFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String json = intent.getStringExtra(KEY_START_PAGE);
            if (StringUtils.isNotEmpty(json)) {
                Gson gson = GsonFactory.create();
                int page = gson.fromJson(json, Integer.class);
                switch (page) {
                    case FUELING_PAGE: {
                        // Fueling goes through the tab handler so that the charges tab is
                        // highlighted as well.
                        onProfileChargesClick();
                        break;
                    }
                    case BILLING_PAGE: {
                        showPage(BILLING_PAGE);
                        break;
                    }
                    case CREDIT_CARDS_PAGE: {
                        showPage(CREDIT_CARDS_PAGE);
                        break;
                    }
                }
            }
        }
    }

    private void onUserDelete() {
        pager.setCurrentItem(DELETE_PAGE);
    }

    /**
     * Signs out of Firebase, Google and Facebook, then clears the fragment back stack before the
     * login screen opens. The Google result arrives later through the sign-out stream subscribed
     * in initSubscriptions.
     */
    private void onUserSignOut() {
        firebaseService.signOut();
        googleService.signOut(this);
        facebookService.signOut();
        resetBackStack();
        openLoginActivity();
    }

    private void openLoginActivity() {
        openActivityService.openActivity(LoginActivity.class, this);
    }

    /**
     * Pops the FragmentManager back stack one entry at a time until it is empty; it does not touch
     * the page stack field.
     */
    public void resetBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // An open rate popup takes the back press first and is only dismissed.
        if (progressPopupService.isRatePopupVisible()) {
            progressPopupService.getRatePopupWindow().dismiss();
            return;
        }
        // The isEmpty check runs first, so popFromBackStack never sees an empty stack; -1 from it
        // means no page step was taken, so the base back behaviour runs.
        if (stack.isEmpty() || popFromBackStack(false) == -1) {
            super.onBackPressed();
        }
    }

    /**
     * Gate for page changes: a user who is not logged in is sent to the login activity and the
     * pager stays where it is; otherwise the jump is immediate, without smooth scrolling.
     */
    private void showPage(int page) {
        if (!getFirebaseService().isUserLoggedIn()) {
            openLoginActivity();
        } else {
            pager.setCurrentItem(page, false);
        }
    }

    /**
     * These public entry points let callers outside this class open pages that have no tab, still
     * behind the login check.
     */
    public void showCreditCardsFragment() {
        showPage(CREDIT_CARDS_PAGE);
    }

    public void showDepositFragment() {
        showPage(DEPOSIT_PAGE);
    }

    public void showBillingPage() {
        showPage(BILLING_PAGE);
    }

    public void showFuelCardsPage() {
        showPage(FUEL_CARDS_PAGE);
    }

    public void showUserCarsPage() {
        showPage(USER_CARS_PAGE);
    }

    private void onPasswordChange(ProfileUserFragment.ChangePasswordEvent event) {
        // Checks run in order: empty passwords are reported before a mismatch, and the change is
        // requested only when both checks pass.
        if (!event.arePasswordsNotEmpty()) {
            snackbarService.showError(findViewById(R.id.activity_profile), getString(R.string.passwords_cannot_be_empty));
        } else if (!event.arePasswordsSame()) {
            snackbarService.showError(findViewById(R.id.activity_profile), getString(R.string.passwords_must_be_same));
        } else {
            // The change result arrives as a boolean; true shows a success snackbar and false an
            // error, both anchored on activity_profile.
            addSubscription(buildSubscription(firebaseService.changePassword(event.getPassword())).doOnNext(changed -> {
                if (changed) {
                    snackbarService.show(findViewById(R.id.activity_profile), getString(R.string.success_password));

                } else {
                    snackbarService.showError(findViewById(R.id.activity_profile), getString(R.string.failed_password));
                }
            }).build());
        }
    }

    private void deleteUser() {
        // Deletes the account on the server with a progress bar; only a successful response starts
        // the full sign-out path, and errors go to the shared error handler.
        buildSubscription(profileService.deleteUser())
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(responseNoBody -> onUserSignOut())
                .finish();
    }

    @OnClick(R.id.help_button)
    public void onHelpClick(View btn) {
        // Pages 0 to 5, 8 and 9 get help built in this class; the rest (credit cards, program
        // settings, payment summary, user cars, fuel cards) ask the current fragment for its own
        // help.
        switch(pager.getCurrentItem()) {
            case MAIN_PAGE: {
                showMainHelp();
                break;
            }
            case FUELING_PAGE: {
                showFuelingHelp();
                break;
            }
            case AUTO_FUEL_PAGE: {
                showAutoFuelHelp();
                break;
            }
            case DEPOSIT_PAGE: {
                showDepositHelp();
                break;
            }
            case PROFILE_PAGE: {
                showProfileHelp();
                break;
            }
            case BILLING_PAGE: {
                showBillingHelp();
                break;
            }
            case COUPON_PAGE: {
                showCouponHelp();
                break;
            }
            case DELETE_PAGE: {
                showDeleteHelp();
                break;
            }
            default: {
                // A fragment that is not a BaseFragment shows no help.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment)fragment).showHelp();
                }
            }
        }
    }

    private void showDepositHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        // Each HelpItem here takes a title string id, a description string id and no icon.
        helpItemList.add(new HelpItem(R.string.help_profile_deposit, R.string.help_profile_deposit_description, null));
        getHelpService().showHelp(this, new Help(helpItemList));
    }

    private void showMainHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_profile_main_profile, R.string.help_profile_main_profile_description, null));
        helpItemList.add(new HelpItem(R.string.help_profile_main_billing, R.string.help_profile_main_billing_description, null));
        helpItemList.add(new HelpItem(R.string.help_profile_main_auto_fuel, R.string.help_profile_main_auto_fuel_description, null));
        helpItemList.add(new HelpItem(R.string.help_profile_main_program_settings, R.string.help_profile_main_settings_description, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showAutoFuelHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_auto_fuel_bank_cards, R.string.help_auto_bank_cards_description, null));
        helpItemList.add(new HelpItem(R.string.help_auto_fuel_deposit, R.string.help_auto_bank_cards_deposit, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showProfileHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_profile_profile_signout, R.string.help_profile_profile_signout_description, null));
        // The password entry is listed only when firebaseService.isOurAccount() is true; the
        // sign-out and delete entries are always listed.
        if (firebaseService.isOurAccount()) {
            helpItemList.add(new HelpItem(R.string.help_profile_profile_password, R.string.help_profile_profile_password_description, null));
        }
        helpItemList.add(new HelpItem(R.string.help_profile_profile_delete, R.string.help_profile_profile_delete_description, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showBillingHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_profile_billing, R.string.help_profile_billing_description, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showDeleteHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_profile_delete_yes, R.string.help_profile_delete_yes_description, null));
        helpItemList.add(new HelpItem(R.string.help_profile_delete_no, R.string.help_profile_delete_no_description, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showFuelingHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        // Fueling help uses icon items instead: no title, text already resolved with getString,
        // and one drawable for each field.
        helpItemList.add(new HelpItem(null, getString(R.string.help_fueling_date), R.drawable.ic_clock));
        helpItemList.add(new HelpItem(null, getString(R.string.help_fuel_type), R.drawable.ic_fuel));
        helpItemList.add(new HelpItem(null, getString(R.string.help_discount_amount), R.drawable.discount_icon_small));
        helpItemList.add(new HelpItem(null, getString(R.string.help_payment_id), R.drawable.simplepay_logo_small));
        helpItemList.add(new HelpItem(null, getString(R.string.help_paid_amount), R.drawable.paid_amount));
        helpItemList.add(new HelpItem(null, getString(R.string.help_saved_amount), R.drawable.ic_amount));
        helpService.showHelp(this, new Help(helpItemList));
    }

    private void showCouponHelp() {
        List<HelpItem> helpItemList = new ArrayList<>();
        // Coupon help has only a description, with a null title and a null icon.
        helpItemList.add(new HelpItem(null, R.string.help_profile_coupon_description, null));
        helpService.showHelp(this, new Help(helpItemList));
    }

}
