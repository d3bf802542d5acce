package hu.wellera.lukapp.fragments;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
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
        LoginManager.getInstance().logOut();
        LoginButton.setUserId(LoginButton.DEFAULT_USER_ID);
    }

    @Test
    public void signOutLeavesEveryProviderAndOpensTheLogin() {
        FirebaseAuth.getInstance().signOut();
        launch();
        acceptPrivacyPolicy();
        LoginButton.setUserId("77");
        follow(LoginActivity.class).findViewById(R.id.facebook_button).performClick();
        follow(SplashActivity.class);
        MainActivity main = follow(MainActivity.class);
        settle(2000);

        main.findViewById(R.id.menuBarProfile).performClick();
        ProfileActivity profile = follow(ProfileActivity.class);
        runFor(500);
        profile.findViewById(R.id.profile_user_row).performClick();
        runFor(500);
        profile.findViewById(R.id.profile_sign_out_button).performClick();

        waitForStarted(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** Runs the main looper with its clock moving on, so that the pager lays out its pages. */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
