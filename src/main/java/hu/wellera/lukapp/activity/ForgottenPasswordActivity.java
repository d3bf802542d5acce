/*
 * Lets the user ask for a password reset email. The click handler rejects an empty email field
 * with an error snackbar; otherwise it sends the field text through the Firebase service, with the
 * shared error handler and progress bar. handleResult then turns the Boolean result into a success
 * or a failure snackbar.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.util.StringUtils;

public class ForgottenPasswordActivity extends BaseActivity {

    @BindView(R.id.forgotten_email)
    TextView email;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_forgotten_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.forgotten_text_button)
    public void onClick() {
        if (StringUtils.isEmpty(email.getText())) {
            snackbarService.showError(getRootView(), getString(R.string.fields_cannot_be_empty));
        } else {
            addSubscription(
                    buildSubscription(firebaseService.sendPasswordReset(email.getText().toString()))
                            .withErrorHandler()
                            .withProgressbar()
                            .doOnNext(this::handleResult)
                            .build()
            );
        }
    }

    /**
     * Both messages use the email as the field reads when the result arrives, which may differ
     * from the value that was sent.
     */
    private void handleResult(Boolean success) {
        if (success) {
            snackbarService.show(getRootView(), getString(R.string.password_reset_email_sent, email.getText()));
        } else {
            snackbarService.showError(getRootView(), getString(R.string.password_reset_email_sent_failed, email.getText()));
        }
    }


    @Override
    public View getRootView() {
        return findViewById(R.id.forgotten_password_activity);
    }
}
