/*
 * Login screen for email and password. A click on the login text checks that both fields are
 * filled in, then signs in with Firebase. A verified address goes on to the profile login and
 * session update, which finish the activity with RESULT_OK. An unverified address triggers a
 * verification email, and the screen is replaced by an EmailVerificationFragment that carries the
 * typed credentials. Each step starts the next subscription from the previous one's doOnNext. The
 * help button shows three items describing the two fields and the login action.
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

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.UserLogin;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginWithEmailFragment extends LoginActivityFragment {

  public static final String KEY_USER_LOGIN = "KEY_USER_LOGIN";

  @BindView(R.id.login_email)
  TextView loginEmail;

  @BindView(R.id.login_password)
  TextView loginPassword;

  public LoginWithEmailFragment() {
    super(FragmentType.EMAIL_LOGIN);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    super.onCreateView(inflater, container, bundle);
    View view = inflater.inflate(R.layout.fragment_login_email, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @OnClick(R.id.login_email_help_button)
  @Override
  public void showHelp() {
    List<HelpItem> helpItems = new ArrayList<>();
    helpItems.add(new HelpItem(R.string.help_login_email_email, R.string.help_login_email_email_description, null));
    helpItems.add(new HelpItem(R.string.help_login_email_password, R.string.help_login_email_password_description, null));
    helpItems.add(new HelpItem(R.string.help_login_email_login, R.string.help_login_email_login_description, null));
    getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
  }

  @OnClick(R.id.loginText)
  public void onLoginClick(){
    // If either field is empty or only whitespace, the error snackbar is shown and no sign-in
    // starts.
    if(StringUtils.isNoneBlank(loginEmail.getText(), loginPassword.getText())){
      addSubscription(buildSubscription(getFirebaseDatabaseService()
              .signInWithEmail(loginEmail.getText().toString(), loginPassword.getText().toString()))
              .withErrorHandler()
              .withProgressbarOnSubscribe()
              .doOnNext(result -> onFirebaseAuthOk())
              .build());
    }else{
      getSnackbarService().showError(getBaseActivity().getRootView(), getString(R.string.fields_cannot_be_empty));
    }
  }

  private void onFirebaseAuthOk() {
    if (getFirebaseDatabaseService().isCurrentUserEmailVerified()) {
      callLogin();
    }else{
      // For an unverified address the email is sent first, and only then is the fragment swapped.
      // The credentials are read from the fields at that moment, and the progress bar is dismissed
      // after the swap.
      addSubscription(buildSubscription(getFirebaseDatabaseService().sendEmailVerification())
              .withErrorHandler()
              .doOnNext((s)-> {
                getBaseActivity().setFragment(new EmailVerificationFragment(new UserLogin(loginEmail.getText().toString(), loginPassword.getText().toString())));
                getBaseActivity().getProgressPopupService().dismissProgressBar();
              })
              .build());
    }
  }

  private void callLogin() {
    // An error here only dismisses the progress bar, while success moves on to updateSession.
    addSubscription(buildSubscription(getProfileService().login())
            .doOnError(e -> getBaseActivity().getProgressPopupService().dismissProgressBar())
            .doOnNext(body -> updateSession())
            .build());
  }

  private void updateSession() {
    // The session data is saved before finishWithResult, so preferences are complete by the time
    // the activity closes.
    addSubscription(buildSubscription(getProfileService().updateSession())
            .withHttpResponseErrorHandler()
            .doOnNext((session) -> getUserPreferencesService().saveSession(session))
            .doOnNext(session -> getUserPreferencesService().saveDiscountCodeAskingPeriodMin(session.getCodeRequestWarnPeriod()))
            .doOnNext(session -> getUserPreferencesService().saveDiscount(session.getDiscount()))
            .doOnNext(session -> getBaseActivity().finishWithResult(Activity.RESULT_OK))
            .build());
  }



}
