/*
 * Drives the forgotten-password screen opened from the login screen's link, after making a
 * verified account with LoginActivityTest's helpers. The reset button is pressed three times: with
 * the field empty, with an address that has no account, and with the account's own address.
 */
package hu.wellera.lukapp.activity;

import static hu.wellera.lukapp.activity.LoginActivityTest.createAccount;
import static hu.wellera.lukapp.activity.LoginActivityTest.openLogin;
import static hu.wellera.lukapp.activity.LoginActivityTest.waitShown;

import android.widget.TextView;

import hu.wellera.lukapp.AppTestSupport;
import hu.wellera.lukapp.R;

import org.junit.Test;

public class ForgottenPasswordActivityTest extends AppTestSupport {

    @Test
    public void resetMailIsSentForAnAccountsEmail() {
        createAccount("ilona@example.com", "secret5", true);
        openLogin().findViewById(R.id.login_activity_forgotten_password).performClick();
        ForgottenPasswordActivity screen = follow(ForgottenPasswordActivity.class);
        TextView email = screen.findViewById(R.id.forgotten_email);

        // Each press is checked through waitShown, which keeps polling until a shown TextView
        // holds exactly the expected formatted message, so the three outcomes are told apart only
        // by their text.
        screen.findViewById(R.id.forgotten_text_button).performClick();
        waitShown(screen, screen.getString(R.string.fields_cannot_be_empty));
        email.setText("nobody@example.com");
        screen.findViewById(R.id.forgotten_text_button).performClick();
        waitShown(screen, screen.getString(R.string.password_reset_email_sent_failed, "nobody@example.com"));
        email.setText("ilona@example.com");
        screen.findViewById(R.id.forgotten_text_button).performClick();
        waitShown(screen, screen.getString(R.string.password_reset_email_sent, "ilona@example.com"));
    }
}
