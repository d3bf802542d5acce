// Stand-in for the Google sign-in screen (the Google sign-in service is not here): it finishes at once with
// RESULT_OK and the account of the email in its EXTRA_EMAIL extra, or of DEFAULT_EMAIL.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StubSignInActivity extends Activity {

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String DEFAULT_EMAIL = "google.user@example.com";
    static final String EXTRA_REQUEST_ID_TOKEN = "com.google.android.gms.auth.api.signin.REQUEST_ID_TOKEN";
    static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.ACCOUNT_NAME";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String email = request.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            email = DEFAULT_EMAIL;
        }
        Intent result = new Intent().putExtra(EXTRA_ACCOUNT_NAME, email);
        if (request.getBooleanExtra(EXTRA_REQUEST_ID_TOKEN, false)) {
            result.putExtra(EXTRA_ID_TOKEN, "google:" + email);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
