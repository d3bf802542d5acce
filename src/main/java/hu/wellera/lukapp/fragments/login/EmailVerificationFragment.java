/*
 * Login step that waits for the user to confirm their email address. It keeps the email and
 * password it was given, restores them from the saved-state bundle when recreated, and signs in
 * with Firebase again using them. The verified button signs in and checks the verification flag.
 * If the address is verified, it calls the profile login and then the session update, which saves
 * session data and finishes the activity with RESULT_OK. The resend button signs in first only
 * when no user is logged in, then requests a new verification email. Each step starts the next
 * subscription from the previous one's doOnNext.
 */
package hu.wellera.lukapp.fragments.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.AuthResult;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.UserLogin;

public class EmailVerificationFragment extends LoginActivityFragment {

  /**
   * Source of the credentials for every new sign-in. It is set by the one-argument constructor or
   * restored in onCreateView, and written back in onSaveInstanceState under the same two keys.
   */
  private UserLogin userLogin;

  @BindView(R.id.email_verification_verified_button)
  TextView verifiedButton;

  /**
   * The framework recreates fragments through the no-argument constructor; userLogin then comes
   * from the saved bundle.
   */
  public EmailVerificationFragment() {
    super(FragmentType.EMAIL_VERIFICATION);
  }

  public EmailVerificationFragment(UserLogin userLogin) {
    super(FragmentType.EMAIL_VERIFICATION);
    this.userLogin = userLogin;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    super.onCreateView(inflater, container, bundle);
    // The bundle is non-null only when the fragment is recreated, and its saved values replace
    // anything the constructor set.
    if (bundle != null) {
      userLogin = new UserLogin(bundle.getString("userLogin.email"), bundle.getString("userLogin.pass"));
    }
    View view = inflater.inflate(R.layout.fragment_email_verification, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void showHelp() {}

  @OnClick(R.id.email_verification_verified_button)
  public void onVerifiedClick(View v){
    // The progress bar shown on subscribe stays up through sign-in; onFirebaseAuthOk either
    // carries on to the login or dismisses it.
    addSubscription(buildSubscription(getFirebaseDatabaseService()
            .signInWithEmail(userLogin.getEmail(), userLogin.getPassword()))
            .withProgressbarOnSubscribe()
            .withErrorHandler()
            .doOnNext(this::onFirebaseAuthOk)
            .build());
  }

  @OnClick(R.id.send_email_verify)
  public void onResendVerificationEmail() {
    // A verification email needs a signed-in user, so sign in first when nobody is logged in;
    // otherwise send it straight away.
    if(!getFirebaseDatabaseService().isUserLoggedIn()){
      addSubscription(buildSubscription(getFirebaseDatabaseService()
              .signInWithEmail(userLogin.getEmail(), userLogin.getPassword()))
              .withProgressbarOnSubscribe()
              .withErrorHandler()
              .doOnNext(result -> sendVerificationEmail())
              .build());
    }else {
      sendVerificationEmail();
    }
  }

  private void sendVerificationEmail() {
    addSubscription(buildSubscription(getFirebaseDatabaseService().sendEmailVerification())
            .withProgressbarOnSubscribe()
            .withErrorHandler()
            .doOnNext(s -> {
              // On success the progress bar is dismissed here, before the snackbar names the
              // address the email went to.
              getBaseActivity().getProgressPopupService().dismissProgressBar();
              getSnackbarService().show(getView(), getString(R.string.email_verification_sent, userLogin.getEmail()));
            })
            .build());
  }

  private void onFirebaseAuthOk(AuthResult authResult) {
    // Only a verified address goes on to the profile login; otherwise the bar is dismissed and an
    // error names the address.
    if (getFirebaseDatabaseService().isCurrentUserEmailVerified()) {
      callLogin();
    }else{
      getBaseActivity().getProgressPopupService().dismissProgressBar();
      getSnackbarService().showError(getBaseActivity().getRootView(), getString(R.string.email_not_verified, userLogin.getEmail()));
    }
  }

  private void callLogin() {
    // There is no progress bar on subscribe here, because the bar from sign-in is still showing;
    // it is dismissed on error, and on success the chain moves on to updateSession.
    addSubscription(buildSubscription(getProfileService().login())
            .withErrorHandler()
            .doOnError(e -> getBaseActivity().getProgressPopupService().dismissProgressBar())
            .doOnNext(body -> updateSession())
            .build());
  }

  private void updateSession() {
    // The session, the code warning period and the discount are saved in that order before
    // finishWithResult, so preferences are complete by the time the activity closes.
    addSubscription(buildSubscription(getProfileService().updateSession())
            .withHttpResponseErrorHandler()
            .doOnNext((session) -> getUserPreferencesService().saveSession(session))
            .doOnNext(session -> getUserPreferencesService().saveDiscountCodeAskingPeriodMin(session.getCodeRequestWarnPeriod()))
            .doOnNext(session -> getUserPreferencesService().saveDiscount(session.getDiscount()))
            .doOnNext(session -> getBaseActivity().finishWithResult(Activity.RESULT_OK))
            .build());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the same keys that onCreateView reads back.
    if(userLogin != null){
      outState.putString("userLogin.email", userLogin.getEmail());
      outState.putString("userLogin.pass", userLogin.getPassword());
    }
  }
}
