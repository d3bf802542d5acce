/*
 * Drives a full sign-out and a second sign-in through the screens: a Facebook sign-in reaches the
 * home screen, the profile screen's sign-out button leads back to login, and a new Facebook
 * sign-in must give a different session user. Each screen is reached by following the activity the
 * previous step started, so the calls must keep the app's screen order. Facebook's login state is
 * static, so it is cleared after each test.
 */
package hu.wellera.lukapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.LoginActivity;
import hu.wellera.lukapp.activity.MainActivity;
import hu.wellera.lukapp.activity.ProfileActivity;
import hu.wellera.lukapp.activity.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

public class ProfileUserFragmentTest extends AppTestSupport {

    @After
    public void resetFacebook() {
        // The Facebook access token is held statically, so without this logout the token from this
        // test would still be current in the next one.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void signOutLeavesEveryProviderAndAnotherUserSignsIn() {
        // Starting with no Firebase user lets the launch reach the login screen that is followed
        // next.
        FirebaseAuth.getInstance().signOut();
        launch();
        acceptPrivacyPolicy();
        signInWithFacebook(follow(LoginActivity.class), "77");
        follow(SplashActivity.class);
        MainActivity main = follow(MainActivity.class);
        settle(2000);
        // The first user's id is kept so that, after signing out and in again, the second session
        // can be compared against it.
        String firstUser = main.getUserPreferencesService().getSession().getUserId();

        main.findViewById(R.id.menuBarProfile).performClick();
        ProfileActivity profile = follow(ProfileActivity.class);
        runFor(500);
        profile.findViewById(R.id.profile_user_row).performClick();
        runFor(500);
        profile.findViewById(R.id.profile_sign_out_button).performClick();

        LoginActivity login = follow(LoginActivity.class);
        // After sign-out, neither Firebase nor Facebook may still hold the first user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());

        signInWithFacebook(login, "78");
        follow(SplashActivity.class);
        main = follow(MainActivity.class);
        assertEquals("facebook:78", AccessToken.getCurrentAccessToken().getToken());
        // A different user id shows the second sign-in built a new session rather than keeping the
        // first one's.
        assertNotEquals(firstUser, main.getUserPreferencesService().getSession().getUserId());
        settle(2000);
    }

    /** Runs the main looper with its clock moving on, so that the pager lays out its pages. */
    private static void runFor(long millis) {
        // idleFor moves the looper's clock forward, so tasks posted with a delay that falls inside
        // the window also run; a plain idle() would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
