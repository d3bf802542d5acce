// Stand-in for the Facebook SDK's LoginButton (the Facebook login service is not here). A click opens the
// login screen stand-in (StubLoginActivity) for a result, so that the login reaches the hosting activity's
// onActivityResult, which hands it to the CallbackManager, as on Android.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.StubLoginActivity;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> logIn());
    }

    public void setPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private void logIn() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((Activity) context).startActivityForResult(new Intent(context, StubLoginActivity.class), LoginManager.LOGIN_REQUEST_CODE);
    }
}
