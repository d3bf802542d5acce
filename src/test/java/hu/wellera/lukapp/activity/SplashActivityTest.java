package hu.wellera.lukapp.activity;

import static org.junit.Assert.assertNotNull;

import hu.wellera.lukapp.AppTestSupport;

import org.junit.Test;

public class SplashActivityTest extends AppTestSupport {

    @Test
    public void rememberedUserReachesTheHomeScreen() {
        MainActivity main = startSignedIn("anna@example.com");
        assertNotNull(main);
        settle(2000);
    }
}
