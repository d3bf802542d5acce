/*
 * Runs app startup behind a splash screen. Once attached to the window, it initialises Firebase,
 * then the backend, checks the privacy policy version, and signs the user in. A signed-in,
 * email-verified Firebase user goes through token refresh, backend login and session update; the
 * session is then stored, the home screen opens and any station link is followed. Anyone else is
 * sent to the login screen. Each network step shows the warning panel with a reason on failure,
 * and the reconnect button restarts from Firebase init.
 */
package hu.wellera.lukapp.activity;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.HttpResponseError;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.Init;
import hu.wellera.lukapp.util.GsonFactory;
import hu.wellera.lukapp.util.StringUtils;

import java.net.UnknownHostException;

public class SplashActivity extends BaseActivity {

  @BindView(R.id.tvVersion)
  TextView tvVersion;

  @BindView(R.id.retryBuildUpConnection)
  TextView retryBuildUpConnection;

  @BindView(R.id.splash_warning)
  View splash_warning;

  private static final int RC_USER_LOGIN_ACTIVIY = 1;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);

    // The version label becomes visible only when the package info is read; a failure is logged
    // and the label keeps its layout visibility.
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      String version = packageInfo.versionName;
      tvVersion.setText(version);
      tvVersion.setVisibility(View.VISIBLE);
    } catch (Exception ex) {
      getLogService().logException(this, ex);
    }
  }

  @Override
  public View getRootView() {
    return findViewById(R.id.activity_splash);
  }

  /**
   * Only an OK result resumes sign-in; any other result leaves the splash screen as it is.
   */
  public void onActivityResult(ActivityResult result) {
    if (result.getResultCode() == RESULT_OK) {
      firebaseLogin();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Without a network nothing is called, and the null reason makes the warning choose its text
    // from airplane mode.
    if (getSystemInfoService().isNetworkAvailable())
      callInit();
    else
      showSplashWarning(null);
  }

  /**
   * Backend init is subscribed only after the first init completes. If that fails, the warning is
   * shown, backend init does not run, and the error ends there.
   */
  private void callInit() {
    // onErrorComplete at the end turns a Firebase init error into completion after the warning is
    // shown. subscribe() is called with no error consumer, so RxJava would otherwise report the
    // error as unhandled.
    firebaseService.init()
        .doOnError(this::showSplashWarning)
        .doOnComplete(() -> {
          // Each attempt hides the warning on subscribe; a failure shows it again and dismisses
          // the progress bar. checkPrivacyPolicy runs before saveHotLineData on the same Init, so
          // the hotline is saved after the policy check has already started sign-in or shown the
          // dialog.
          addSubscription(buildSubscription(initService.callInit())
              .withHttpResponseErrorHandler()
              .doOnSubscribe(disposable -> splash_warning.setVisibility(View.GONE))
              .doOnError(this::showSplashWarning)
              .doOnError(e -> progressPopupService.dismissProgressBar())
              .doOnNext(this::checkPrivacyPolicy)
              .doOnNext(this::saveHotLineData)
              .build());
        })
        .onErrorComplete()
        .subscribe();
  }

  private void showSplashWarning(Throwable throwable) {
    // Only an unknown-host error gets its message from the exception service; a null reason or any
    // other error gets a generic text. For example, a timeout with airplane mode on shows the
    // flight-mode message.
    if (throwable != null && throwable instanceof UnknownHostException) {
      retryBuildUpConnection.setText(exceptionMessageService.getMessage(getApplicationContext(),
          throwable));
    } else {
      retryBuildUpConnection.setText(getSystemInfoService().isAirplaneModeOn() ?
          R.string.error_unknowhost_flight_mode :
          R.string.error_unknowhost_no_network);
    }
    splash_warning.setVisibility(View.VISIBLE);
  }

  private void callLogin() {
    // The login result value is ignored; any success moves on to the session update.
    addSubscription(buildSubscription(profileService.login())
        .withHttpResponseErrorHandler()
        .doOnError(this::showSplashWarning)
        .doOnError(e -> progressPopupService.dismissProgressBar())
        .doOnNext(loginIsSuccess -> updateSession())
        .build());
  }

  private void updateSession() {
    // Order matters here: the session, its warn period and its discount are saved before the home
    // screen opens, and the link is handled after that.
    addSubscription(buildSubscription(profileService.updateSession())
        .withHttpResponseErrorHandler()
        .doOnSubscribe(disposable -> splash_warning.setVisibility(View.GONE))
        .doOnError(this::showSplashWarning)
        .doOnError(e -> progressPopupService.dismissProgressBar())
        .doOnNext(session -> userPreferencesService.saveSession(session))
        .doOnNext(session -> userPreferencesService.saveDiscountCodeAskingPeriodMin(
            session.getCodeRequestWarnPeriod()))
        .doOnNext(session -> userPreferencesService.saveDiscount(session.getDiscount()))
        .doOnNext(session -> openHomeView())
        .doOnNext((session) -> resetPaymentFromIntent())
        .doOnNext((s) -> oneSignalService.sendOneSignal())
        .build());
  }

  @Override
  protected void handleHttpResponseError(HttpResponseError error) {
    super.handleHttpResponseError(error);
  }

  @OnClick(R.id.splash_reconnect_button)
  public void retryBuildUpConnection() {
    // Restarts the whole chain from Firebase init, not just the step that failed.
    callInit();
  }

  private void firebaseLogin() {
    // Needs a Firebase user who is both signed in and email-verified. Otherwise
    // setSendPrivacyPolicyMarketing is called and the login screen opens.
    if (firebaseService.isUserLoggedIn() && firebaseService.isCurrentUserEmailVerified()) {
      addSubscription(buildSubscription(firebaseService.tokenRefresh())
          .withErrorHandler()
          .withHttpResponseErrorHandler()
          .doOnSubscribe(disposable -> splash_warning.setVisibility(View.GONE))
          .doOnError(this::showSplashWarning)
          .doOnError(e -> progressPopupService.dismissProgressBar())
          .doOnNext(refreshed -> callLogin())
          .build());
    } else {
      userPreferencesService.setSendPrivacyPolicyMarketing();
      openLoginView();
    }
  }



  private void openLoginView() {
    openActivityService.openActivity(LoginActivity.class, this);
  }

  private void openHomeView() {
    // Forwards the push-message extra from the splash intent, which may be absent, and opens from
    // the application context.
    openActivityService.openActivity(new OpenActivityParamBuilder()
        .setClazz(MainActivity.class)
        .setContext(getApplicationContext())
        .addData(MainActivity.INTENT_PUSH_MESSAGE_DISPLAY,
            getIntent().getStringExtra(MainActivity.INTENT_PUSH_MESSAGE_DISPLAY))
        .build());
  }

  private void checkPrivacyPolicy(Init init) {
    String userSavedVersion = getUserPreferencesService().getPrivacyPolicyVersion();
    // Versions are compared case-insensitively, so "v2" matches "V2"; a saved null never matches,
    // so the policy is shown. Accepting calls setSendPrivacyPolicyMarketing and signs in;
    // declining runs finishAffinity.
    if (!init.getPrivacyPolicy().getPrivacyVersion().equalsIgnoreCase(userSavedVersion)) {
      initService.showPrivacyPolicy(this, init.getPrivacyPolicy(), view -> {
        userPreferencesService.setSendPrivacyPolicyMarketing();
        firebaseLogin();
      }, view -> finishAffinity());
    } else {
      firebaseLogin();
    }

  }

  private void saveHotLineData(Init init) {
    // Stored in the user preferences exactly as the Init response gives it.
    getUserPreferencesService().saveHotLine(init.getHotline());
  }

  private void resetPaymentFromIntent() {
    Uri data = getIntent().getData();
    if(data != null) {
      String stationId = data.getQueryParameter("stationId");
      // A link without a numeric station id opens no station.
      if (!StringUtils.isNumeric(stationId)) {
        return;
      }
      // For example, path /payments/123 gives payment id "123". A path with no slash passes the
      // whole path, because lastIndexOf returns -1 and the substring starts at 0.
      String path = data.getPath();
      // the last path segment is the payment id
      String lastPaymentId = path.substring(path.lastIndexOf("/") + 1);

      // The station is loaded using the user's last location; its JSON and the payment id are
      // handed to the station screen.
      addSubscription(buildSubscription(getStationService().getStationWithUserLastLocation(Integer.valueOf(stationId)))
          .withProgressbar()
          .withErrorHandler()
          .doOnNext((station) -> {
            getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(PetrolStationActivity.class)
                .setContext(getApplicationContext())
                .addData(PetrolStationActivity.KEY_STATION,
                    GsonFactory.create().toJson(station))
                .addData(PetrolStationActivity.KEY_LAST_PAYMENT_ID, lastPaymentId)
                .build());

          })
          .build());
    }
  }
}
