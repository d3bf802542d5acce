/*
 * Collects an email, a password typed twice and privacy-policy consent, checks them locally, then
 * runs a chain of asynchronous calls. The chain creates the Firebase account and signs in with the
 * same credentials. If the address is verified, it then logs in to the backend and stores the
 * session; if not, it sends a verification email and switches to the verification screen. Each
 * step is started from the previous step's doOnNext, so the order is enforced by nesting, not by
 * shared state. The bound text views are read again in later steps, so those steps rely on the
 * views still being bound.
 */
package hu.wellera.lukapp.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.UserLogin;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignupFragment extends LoginActivityFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null when the binding is cleared.
     */
    @BindView(R.id.signup_email) TextView email;
    @BindView(R.id.signup_password) TextView password;
    @BindView(R.id.signup_repassword) TextView repassword;
    @BindView(R.id.gdpr_checkbox) CheckBox gdpr_checkbox;

    public SignupFragment() {
        super(FragmentType.EMAIL_SIGNUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's return value is ignored; only the signup layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Binding must follow inflation so that the annotated fields and click handlers attach to
        // this layout's views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void showHelp() {
        // Four title and description string-resource pairs are passed to the activity's help
        // service, and the third HelpItem argument is null for each.
        List<HelpItem> helpItems = new ArrayList<>();
        helpItems.add(new HelpItem(R.string.help_signup_email, R.string.help_signup_email_description, null));
        helpItems.add(new HelpItem(R.string.help_signup_password, R.string.help_signup_password_description, null));
        helpItems.add(new HelpItem(R.string.help_signup_repassword, R.string.help_signup_repassword_description, null));
        helpItems.add(new HelpItem(R.string.help_signup_registration, R.string.help_signup_registration_description, null));

        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
    }

    @OnClick(R.id.gdpr_button)
    public void onGdprClick(View clickedView) {
        // Opens a fixed web page through an ACTION_VIEW intent, and no result is awaited.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/jogi_nyilatkozatok")));
    }

    @OnClick(R.id.signupTextButton)
    public void onSignupClick(View clickedView) {
        // The checks run in a fixed order (blank fields, then mismatched passwords, then missing
        // consent) and return at the first failure, so at most one error snackbar appears per
        // click.
        if (StringUtils.isAnyBlank(email.getText(), password.getText(), repassword.getText())) {
            getSnackbarService().showError(getBaseActivity().getRootView(), getString(R.string.fields_cannot_be_empty));
            return;
        }
        if (!StringUtils.equals(password.getText(), repassword.getText())) {
            getSnackbarService().showError(getBaseActivity().getRootView(), getString(R.string.password_not_match));
            return;
        }
        // The privacy policy must be accepted before the account is created.
        if (!gdpr_checkbox.isChecked()) {
            getSnackbarService().showError(getBaseActivity().getRootView(), getString(R.string.privacy_policy_not_accepted));
            return;
        }

        // Only this first request is built with withProgressbarOnSubscribe, and callLogin
        // dismisses the progress bar on its own error path.
        addSubscription(buildSubscription(getFirebaseDatabaseService().createAccount(email.getText().toString(), password.getText().toString()))
                .withErrorHandler()
                .withProgressbarOnSubscribe()
                .doOnNext(result -> onRegisterOk())
                .build());
    }

    /**
     * Runs only after createAccount emits, and signs in with the credentials read again from the
     * text views before handing off to onFirebaseAuthOk.
     */
    private void onRegisterOk() {
        addSubscription(buildSubscription(getFirebaseDatabaseService().signInWithEmail(
                email.getText().toString(), password.getText().toString()))
                .withErrorHandler()
                .doOnNext(result -> onFirebaseAuthOk())
                .build());
    }

    private void onFirebaseAuthOk() {
        FirebaseService firebaseService = getFirebaseDatabaseService();
        // A verified address goes straight to backend login. Otherwise a verification email is
        // sent, the user is signed out, and EmailVerificationFragment receives the email and
        // password as a UserLogin.
        if (firebaseService.isCurrentUserEmailVerified()) {
            callLogin();
        } else {
            // Both doOnNext steps run in order on the same emission, so sign-out happens before
            // the fragment is replaced.
            addSubscription(buildSubscription(firebaseService.sendEmailVerification())
                    .withErrorHandler()
                    .doOnNext(result -> firebaseService.signOut())
                    .doOnNext(unused -> getBaseActivity().setFragment(new EmailVerificationFragment(
                            new UserLogin(
                                    email.getText().toString(),
                                    password.getText().toString()))))
                    .build());
        }

    }

    /**
     * Uses doOnError instead of withErrorHandler, so a failed login only dismisses the progress
     * bar, while success continues to updateSession.
     */
    private void callLogin() {
        addSubscription(buildSubscription(getProfileService().login())
                .doOnError(throwable -> getBaseActivity().getProgressPopupService().dismissProgressBar())
                .doOnNext(responseBody -> updateSession())
                .build());
    }

    /**
     * On success the session, its warn period and its discount are saved in that order, and
     * finishWithResult(RESULT_OK) runs last, after all three are stored.
     */
    private void updateSession() {
        addSubscription(buildSubscription(getProfileService().updateSession())
                .withHttpResponseErrorHandler()
                .doOnNext(session -> getUserPreferencesService().saveSession(session))
                .doOnNext(session -> getUserPreferencesService()
                            .saveDiscountCodeAskingPeriodMin(session.getCodeRequestWarnPeriod()))
                .doOnNext(session -> getUserPreferencesService().saveDiscount(session.getDiscount()))
                .doOnNext(session -> getBaseActivity().finishWithResult(Activity.RESULT_OK))
                .build());
    }
}
