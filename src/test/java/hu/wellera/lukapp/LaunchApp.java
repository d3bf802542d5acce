package hu.wellera.lukapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hu.wellera.lukapp.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The start (README): runs the app from its launcher under Robolectric, against the stub server that
 * AppTestSupport starts, and follows what the app opens: the splash screen, the privacy policy
 * popup of a first start, then (after accepting it, with nobody signed in) the login screen. Prints
 * each screen's texts; with Robolectric's native graphics (x86_64) it also saves a PNG of each under
 * target/screenshots/. Not named *Test, so a plain `mvn test` leaves it out.
 */
public class LaunchApp extends AppTestSupport {

    private static final boolean NATIVE = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));

    @Test
    public void start() throws IOException {
        System.out.println("stub server: " + server.baseUrl());
        Activity splash = launch();
        settle(500);
        show("SplashActivity", splash.getWindow().getDecorView());

        waitFor("the privacy policy", () -> latestPopup() != null && latestPopup().isShowing());
        show("privacy policy popup (over SplashActivity)", latestPopup().getContentView().getRootView());

        acceptPrivacyPolicy();
        Activity login = follow(LoginActivity.class);
        settle(500);
        show("LoginActivity", login.getWindow().getDecorView());
        if (!NATIVE) {
            System.out.println("no pictures saved: Robolectric's native graphics run on x86_64 only");
        }
    }

    private static void show(String name, View root) throws IOException {
        System.out.println("== " + name);
        printTexts(root);
        if (NATIVE && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + name.replaceAll("[^A-Za-z]+", "_") + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
