// Stand-in for the Facebook login screen (the Facebook login service is not here): it finishes at once with
// RESULT_OK and the user id of its EXTRA_USER_ID extra, or DEFAULT_USER_ID.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StubLoginActivity extends Activity {

    public static final String DEFAULT_USER_ID = "100000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra(LoginManager.EXTRA_USER_ID);
        setResult(RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId != null ? userId : DEFAULT_USER_ID));
        finish();
    }
}
