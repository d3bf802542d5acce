// Stand-in for the Facebook SDK's LoginManager (the Facebook login service is not here): it turns a login
// result into the current AccessToken and a LoginResult for the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManager {

    /**
     * The request code of login results.
     */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    /**
     * The extra of a login result that holds the logged-in user's id.
     */
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_USER_ID) != null) {
            String userId = data.getStringExtra(EXTRA_USER_ID);
            AccessToken accessToken = new AccessToken("facebook:" + userId);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onError(new FacebookException("Unexpected login result: " + resultCode));
        }
        return true;
    }
}
