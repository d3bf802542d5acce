/*
 * Drives the login screen through Google, Facebook and email sign-in, sign-up, email verification
 * and the help popups. It also holds static helpers that other test classes import: openLogin to
 * reach the screen signed out, createAccount to make a password account, and waitShown and shows
 * to wait for a message. Each successful sign-in ends in assertSignedInAtHome. That helper follows
 * the app to MainActivity, then checks the signed-in email and that the server's active session
 * for the user matches the session id the app stored. Facebook is logged out after every test, so
 * no token carries over.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.StubSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginActivityTest extends AppTestSupport {

    @After
    public void resetFacebook() {
        LoginManager.getInstance().logOut();
    }

    @Test
    public void googleSignInStartsTheAppAgain() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.google_button).performClick();
        // The Google button starts the sign-in activity for a result. The pending request is taken
        // from the shadow, so the test can answer it itself.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(StubSignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // The first answer is a cancel with no data. After the looper runs, no Firebase user may
        // exist.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle(300);
        assertNull("a cancelled sign-in goes nowhere", FirebaseAuth.getInstance().getCurrentUser());

        login.findViewById(R.id.google_button).performClick();
        request = shadowOf(login).getNextStartedActivityForResult();
        // The second round runs StubSignInActivity with an email extra, then feeds its result code
        // and result intent back to the login screen.
        Activity google = Robolectric.buildActivity(StubSignInActivity.class,
                new Intent(request.intent).putExtra(StubSignInActivity.EXTRA_EMAIL, "gabor@example.com")).setup().get();
        shadowOf(login).receiveResult(request.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());

        assertSignedInAtHome("gabor@example.com");
    }

    @Test
    public void facebookSignInStartsTheAppAgain() {
        LoginActivity login = openLogin();
        // A cancel and then an OK without data are fed in turn; neither may sign anyone in.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            login.findViewById(R.id.facebook_button).performClick();
            ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
            shadowOf(login).receiveResult(request.intent, resultCode, null);
            settle(300);
        }
        // The string carries -1, the value of Activity.RESULT_OK, which is the second result fed
        // in above.
        ProfileActivityTest.text("Unexpected login result: -1");
        assertNull("a cancelled or failed sign-in goes nowhere", FirebaseAuth.getInstance().getCurrentUser());
        signInWithFacebook(login, "42");

        // The email is null because the Facebook user signed in here is expected to carry no
        // email.
        assertSignedInAtHome(null);
        // The access token's text must be "facebook:" followed by the id given to
        // signInWithFacebook.
        assertEquals("facebook:42", AccessToken.getCurrentAccessToken().getToken());
    }

    @Test
    public void helpShowsOnTheLoginScreenAndOnEmailLogin() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_help_button).performClick();
        PopupWindow help = latestPopup();
        assertTrue(help.isShowing());
        waitShown(help.getContentView(), login.getString(R.string.help_login_social_description));
        // The popup's own close button must dismiss the window.
        help.getContentView().findViewById(R.id.help_close_button).performClick();
        assertFalse(help.isShowing());

        login.findViewById(R.id.login_button).performClick();
        settle(300);
        // The email form has its own help button, with its own description text.
        login.findViewById(R.id.login_email_help_button).performClick();
        waitShown(latestPopup().getContentView(), login.getString(R.string.help_login_email_password_description));
    }

    @Test
    public void emailSignIn() {
        // One verified and one unverified account drive the two outcomes once the password checks
        // pass.
        createAccount("erik@example.com", "secret1", true);
        createAccount("vera@example.com", "secret2", false);
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_button).performClick();
        settle(300);

        // An empty password and then a wrong password must each show their own error before a real
        // login is tried.
        logIn(login, "erik@example.com", "");
        waitShown(login, login.getString(R.string.fields_cannot_be_empty));
        logIn(login, "erik@example.com", "wrong-password");
        waitShown(login, login.getString(R.string.FirebaseAuthInvalidCredentialsException));

        // The unverified account lands on the verification screen instead of home, and its
        // verification mail must already have been sent.
        logIn(login, "vera@example.com", "secret2");
        waitFor("the verification screen", () -> isShown(login, R.id.email_verification_verified_button));
        assertTrue("the mail was sent", FirebaseAuth.followVerificationLink("vera@example.com"));

        // Back leaves the verification screen. The email form is reopened, and the verified
        // account goes straight to MainActivity rather than through Splash.
        login.onBackPressed();
        login.findViewById(R.id.login_button).performClick();
        settle(300);
        logIn(login, "erik@example.com", "secret1");
        assertSignedInAtHome("erik@example.com", MainActivity.class);
    }

    @Test
    public void signUpChecksItsFieldsAndSendsTheVerificationMail() {
        createAccount("taken@example.com", "secret1", true);
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup_button).performClick();
        settle(300);

        // The checks come in order: empty fields, then passwords that differ, then an address
        // already in use.
        signUp(login, "new@example.com", "", "");
        waitShown(login, login.getString(R.string.fields_cannot_be_empty));
        signUp(login, "new@example.com", "secret1", "secret2");
        waitShown(login, login.getString(R.string.password_not_match));
        // This address differs from the existing account's only in letter case, and it must still
        // count as a collision.
        signUp(login, "Taken@example.com", "secret1", "secret1");
        waitShown(login, login.getString(R.string.FirebaseAuthUserCollisionException));
        ((CheckBox) login.findViewById(R.id.gdpr_checkbox)).setChecked(false);
        // The checkbox is cleared after signUp ticked it, and the fields are left as they are.
        // Pressing the button alone must then report the privacy policy as not accepted.
        login.findViewById(R.id.signupTextButton).performClick();
        waitShown(login, login.getString(R.string.privacy_policy_not_accepted));

        signUp(login, "nora@example.com", "secret3", "secret3");
        waitFor("the verification screen", () -> isShown(login, R.id.email_verification_verified_button));
        // A valid sign-up leaves nobody signed in until the mailed link is followed.
        assertNull("signed out until verified", FirebaseAuth.getInstance().getCurrentUser());
        assertTrue("the mail was sent", FirebaseAuth.followVerificationLink("nora@example.com"));
    }

    @Test
    public void emailVerificationScreen() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup_button).performClick();
        settle(300);
        signUp(login, "otto@example.com", "secret4", "secret4");
        waitFor("the verification screen", () -> isShown(login, R.id.email_verification_verified_button));

        // Resending the mail, and claiming verification before following the link, each show a
        // message naming the address. Once the link is followed, the same button goes on to
        // MainActivity.
        login.findViewById(R.id.send_email_verify).performClick();
        waitShown(login, login.getString(R.string.email_verification_sent, "otto@example.com"));
        login.findViewById(R.id.email_verification_verified_button).performClick();
        waitShown(login, login.getString(R.string.email_not_verified, "otto@example.com"));

        FirebaseAuth.followVerificationLink("otto@example.com");
        login.findViewById(R.id.email_verification_verified_button).performClick();
        assertSignedInAtHome("otto@example.com", MainActivity.class);
    }

    /** From the launcher with nobody signed in, as the app reaches the login screen. */
    static LoginActivity openLogin() {
        // The sign-out comes before the launch, so a user left from another test cannot send the
        // launcher straight home. The privacy policy is accepted before LoginActivity is followed.
        FirebaseAuth.getInstance().signOut();
        launch();
        acceptPrivacyPolicy();
        return follow(LoginActivity.class);
    }

    /** A password account of the auth stand-in, verified or with only the verification mail sent. */
    static void createAccount(String email, String password, boolean verified) {
        // There is one flag per asynchronous step, each set by its task's completion listener and
        // awaited before the next step. createUserWithEmailAndPassword leaves the new user signed
        // in, which the getCurrentUser call relies on to send the mail. The user is then signed
        // out.
        boolean[] done = new boolean[2];
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener(t -> done[0] = true);
        waitFor("the account", () -> done[0]);
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(t -> done[1] = true);
        waitFor("the verification mail", () -> done[1]);
        FirebaseAuth.getInstance().signOut();
        if (verified) {
            FirebaseAuth.followVerificationLink(email);
        }
    }

    /**
     * Fills both fields and presses the submit text; callers then wait for the message or screen
     * that follows.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.login_email)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.loginText).performClick();
        settle(100);
    }

    /**
     * The privacy checkbox is ticked on every call, so a test that wants it cleared must clear it
     * after this call.
     */
    private static void signUp(LoginActivity login, String email, String password, String again) {
        ((TextView) login.findViewById(R.id.signup_email)).setText(email);
        ((TextView) login.findViewById(R.id.signup_password)).setText(password);
        ((TextView) login.findViewById(R.id.signup_repassword)).setText(again);
        ((CheckBox) login.findViewById(R.id.gdpr_checkbox)).setChecked(true);
        login.findViewById(R.id.signupTextButton).performClick();
        settle(100);
    }

    /** Social sign-in reopens the launcher, which goes on to the home screen. */
    private static void assertSignedInAtHome(String email) {
        assertSignedInAtHome(email, SplashActivity.class);
    }

    /**
     * The app opens the given screen (on to the home screen), signed in as email, and the server
     * holds the session the app saved.
     */
    private static void assertSignedInAtHome(String email, Class<? extends BaseActivity> next) {
        // next is the screen expected first. For SplashActivity, MainActivity is then followed
        // from it; when next is MainActivity, that screen is used directly.
        BaseActivity screen = follow(next);
        MainActivity main = next == MainActivity.class ? (MainActivity) screen : follow(MainActivity.class);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        String sessionId = main.getUserPreferencesService().getSession().getSessionId();
        String userId = main.getUserPreferencesService().getSession().getUserId();
        // The server's active-session record for the stored user id must equal a JSON object
        // holding only the app's stored session id.
        assertEquals("{\"sessionId\":\"" + sessionId + "\"}", http("GET", server.baseUrl() + "firebase/activeSession/" + userId, null));
        settle(2000);
    }

    static boolean isShown(Activity activity, int id) {
        // Null when the id is absent from the current layout. isShown also requires every ancestor
        // to be visible and attached.
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static void waitShown(Activity activity, String text) {
        waitShown(activity.getWindow().getDecorView(), text);
    }

    /** Runs the main looper with its clock moving on, so that views lay out and snackbars come and go. */
    static void waitShown(View root, String text) {
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shows(root, text);
        });
    }

    /** A shown TextView under root with exactly this text. */
    static boolean shows(View root, String text) {
        // The search is depth-first: the view itself is tested before a ViewGroup's children, and
        // it stops at the first hit. A TextView under a hidden ancestor fails isShown and does not
        // count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
