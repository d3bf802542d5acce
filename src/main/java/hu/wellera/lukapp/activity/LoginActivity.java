/*
 * Login screen offering email login, sign-up, Google and Facebook sign-in, password reset and
 * help. Email login and sign-up open as fragments over the main content, which is hidden while one
 * is shown. Google results arrive through onActivityResult and Facebook tokens through a
 * subscribed stream; either leads to a Firebase sign-in, then profileService.login, then
 * updateSession, which stores session data in user preferences and opens SplashActivity. Back
 * presses close an open fragment first; otherwise they may leave the screen, dismiss popups or, on
 * a quick second press, exit the app.
 */
package hu.wellera.lukapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.GoogleService;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.fragments.login.LoginActivityFragment;
import hu.wellera.lukapp.fragments.login.LoginWithEmailFragment;
import hu.wellera.lukapp.fragments.login.SignupFragment;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.facebook_callback_button)
    LoginButton facebookCallbackButton;
    @BindView(R.id.main_content)
    ConstraintLayout mainConLayout;

    /**
     * Time of the previous back press that reached the exit check, in milliseconds; starts at
     * zero.
     */
    private long lastBackTime;

    /**
     * Set when this screen's Facebook button starts a sign-in. The Facebook token stream is shared,
     * so a login screen left in the back stack ignores the tokens of another one's sign-in.
     */
    private boolean facebookSignInStarted;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    public void onLoginClick(View view) {
        setFragment(new LoginWithEmailFragment());
    }

    public void onSignUpClick(View view) {
        setFragment(new SignupFragment());
    }

    public void onGoogleClick(View view) {
        googleService.googleSignIn(this);
    }

    public void onFacebookClick(View view) {
        facebookSignInStarted = true;
        facebookService.facebookSignIn(facebookCallbackButton);
    }

    @OnClick(R.id.login_activity_forgotten_password)
    public void onForgottenPasswordClick() {
        openActivityService.openActivity(ForgottenPasswordActivity.class, this);
    }


    @OnClick(R.id.login_help_button)
    public void onHelpButton() {
        List<HelpItem> helpItems = new ArrayList<>();
        helpItems.add(new HelpItem(R.string.help_login_login, R.string.help_login_login_description, null));
        helpItems.add(new HelpItem(R.string.help_login_registration, R.string.help_login_registration_description, null));
        helpItems.add(new HelpItem(R.string.help_login_password, R.string.help_login_password_description, null));
        helpItems.add(new HelpItem(R.string.help_login_social, R.string.help_login_social_description, null, false));

        helpService.showHelp(this, new Help(helpItems));
    }


    @Override
    protected void initSubscriptions() {
        super.initSubscriptions();
        // Facebook access tokens arrive through this stream, and each token starts a Firebase
        // sign-in. An error is shown and the stream is subscribed again for the next sign-in.
        addSubscription(
                buildSubscription(facebookService.getLoginObservable().doOnError(this::handleError).retry())
                        .doOnNext(this::signInWithFacebook)
                        .build()
        );
    }

    private void signInWithFacebook(AccessToken accessToken) {
        if (!facebookSignInStarted) {
            return;
        }
        // Cleared before the request, so only the first token after a button press starts a
        // sign-in.
        facebookSignInStarted = false;
        addSubscription(
                buildSubscription(firebaseService.signInWithFacebook(accessToken))
                        .withErrorHandler()
                        .withProgressbarOnSubscribe()
                        .doOnNext(data -> callLogin())
                        .build()
        );
    }


    @Override
    public void finishWithResult(int resultCode) {
        // Only RESULT_OK goes on to MainActivity, passing along the push message extra this screen
        // was started with, which may be null; other codes use the base behaviour.
        if (resultCode == Activity.RESULT_OK) {
            openActivityService.openActivity(new OpenActivityParamBuilder()
                    .setClazz(MainActivity.class)
                    .setContext(getApplicationContext())
                    .addData(MainActivity.INTENT_PUSH_MESSAGE_DISPLAY, getIntent().getStringExtra(MainActivity.INTENT_PUSH_MESSAGE_DISPLAY))
                    .build());
        } else {
            super.finishWithResult(resultCode);
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in flow
        if (requestCode == GoogleService.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Authenticate with Firebase using the Google account
                GoogleSignInAccount account = task.getResult(ApiException.class);
                addSubscription(
                        buildSubscription(firebaseService.signInWithGoogle(account))
                                .withErrorHandler()
                                .withProgressbarOnSubscribe()
                                .doOnNext(authResult -> callLogin())
                                .build()
                );
            } catch (ApiException e) {
                // A failed Google sign-in is only logged; no message is shown here.
                logService.logException(this, e);
            }
        }
        // Runs for every request code, after the Google branch, so the Facebook service receives
        // every activity result, including Google's.
        facebookService.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Second step of the Google and Facebook sign-ins: called after the Firebase sign-in succeeds,
     * it logs in to the profile service and then refreshes the session.
     */
    private void callLogin() {
        addSubscription(
                buildSubscription(profileService.login())
                        .withErrorHandler()
                        .doOnNext(data -> updateSession())
                        .build());
    }

    /**
     * The doOnNext steps run in order, so the session, the discount code warning period and the
     * discount are all saved before SplashActivity is opened.
     */
    private void updateSession() {
        addSubscription(
                buildSubscription(profileService.updateSession())
                        .withHttpResponseErrorHandler()
                        .doOnNext((data) -> userPreferencesService.saveSession(data))
                        .doOnNext((data) -> userPreferencesService.saveDiscountCodeAskingPeriodMin(data.getCodeRequestWarnPeriod()))
                        .doOnNext((data) -> userPreferencesService.saveDiscount(data.getDiscount()))
                        .doOnNext((data) -> openActivityService.openActivity(SplashActivity.class, getApplicationContext()))
                        .build()
        );

    }

    @Override
    public void onBackPressed() {
        // An open fragment is removed first, without leaving the screen.
        if (getCurrentFragment() != null) {
            cleanFragment();
        } else if (firebaseService.isUserLoggedIn() && firebaseService.isCurrentUserEmailVerified()) {
            super.onBackPressed();
        } else {
            if (hasAnyPopupActive()) {
                dismissPopups();
            } else {
                // A second back press within one second exits the app
                if ((System.currentTimeMillis() - 1000) < lastBackTime) {
                    // For example, presses at 5000 ms and 5800 ms give 4800 < 5000, so the second
                    // press closes this activity and those below it with the same affinity.
                    finishAffinity();
                } else {
                    getSnackbarService().show(getRootView(), getString(R.string.press_again_to_exit));
                }
                // Updated on both paths, so each press restarts the one-second window; with
                // lastBackTime at zero, the first press only shows the hint.
                lastBackTime = System.currentTimeMillis();
            }
        }
    }


    public void setFragment(LoginActivityFragment fragment) {
        // Any progress popup is closed before switching the view.
        getProgressPopupService().dismissProgressBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentInstance = getCurrentFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The transaction is committed only when the given fragment is not the one already shown,
        // as compared with equals; it replaces the container content, is added to the back stack
        // and is tagged with the fragment type's name.
        if (fragmentInstance == null || !fragmentInstance.equals(fragment)) {
            fragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getFragmentType().name());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // The main buttons are hidden, not removed, so cleanFragment can show them again.
            mainConLayout.setVisibility(View.INVISIBLE);
        }
    }

    void cleanFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentInstance = getCurrentFragment();
        if (fragmentInstance != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Removes the current fragment directly instead of popping the back stack, then shows
            // the main content again even if no fragment was open.
            fragmentTransaction.remove(fragmentInstance);
            fragmentTransaction.commit();
        }
        mainConLayout.setVisibility(View.VISIBLE);
    }
}
