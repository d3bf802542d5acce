/*
 * Checks that a newer session for the same user signs this device out. After the app reaches home,
 * the admin call opens a session for that user, and the app must return to login with no Firebase
 * user.
 */
package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertNull;

import com.google.firebase.auth.FirebaseAuth;

import hu.wellera.lukapp.AppTestSupport;

import org.junit.Test;

public class BaseActivityTest extends AppTestSupport {

    @Test
    public void aSignInOnAnotherDeviceSignsThisOneOut() {
        MainActivity main = startSignedIn("peter@example.com");
        settle(2000);
        String userId = main.getUserPreferencesService().getSession().getUserId();

        http("POST", server.baseUrl().replace("app/rest/", "admin/users/" + userId + "/session"), null);

        waitForStarted(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
