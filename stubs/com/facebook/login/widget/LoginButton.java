// Stand-in for the Facebook SDK's LoginButton (the Facebook login service is not here). There is no login
// dialog: a click logs in as the user of setUserId (DEFAULT_USER_ID until set) and the result reaches the
// registered callback through its CallbackManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    public static final String DEFAULT_USER_ID = "100000000000001";

    private static String userId = DEFAULT_USER_ID;

    private CallbackManager callbackManager;
    private List<String> permissions;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> logIn());
    }

    /**
     * The Facebook user whom the next clicks log in.
     */
    public static void setUserId(String id) {
        userId = id;
    }

    public void setPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private void logIn() {
        if (callbackManager != null) {
            callbackManager.onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId));
        }
    }
}
