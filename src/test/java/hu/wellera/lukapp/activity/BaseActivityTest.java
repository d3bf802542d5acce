package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.auth.FirebaseAuth;

import hu.wellera.lukapp.AppTestSupport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class BaseActivityTest extends AppTestSupport {

    @Test
    public void aSignInOnAnotherDeviceSignsThisOneOut() throws IOException {
        MainActivity main = startSignedIn("peter@example.com");
        settle(2000);
        String userId = main.getUserPreferencesService().getSession().getUserId();

        HttpURLConnection other = (HttpURLConnection) new URL(
                server.baseUrl().replace("app/rest/", "admin/users/" + userId + "/session")).openConnection();
        other.setRequestMethod("POST");
        assertEquals(200, other.getResponseCode());

        waitForStarted(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
