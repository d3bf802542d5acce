/*
 * Runs Facebook login through a LoginButton and publishes the resulting access tokens.
 * facebookSignIn registers the login callback on first use, then either emits a token that is
 * already present or clicks the button to start the login flow. The activity must forward its
 * results through onActivityResult for the callback to fire. signOut logs out and clears the
 * current token, so the next sign-in goes through the login flow again.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * One subject serves every sign-in; a cancel emits nothing, and an error ends the current subject
 * and puts a new one in its place, so a later sign-in is still emitted.
 */
public class FacebookService {
    private PublishSubject<AccessToken> loginObservable = PublishSubject.create();
    private CallbackManager faceBookCallbackManager;
    public void facebookSignIn(LoginButton facebookLoginButton) {
        createFacebookSignInClient(facebookLoginButton);
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken != null) {
            loginObservable.onNext(currentAccessToken);
        } else {
            facebookLoginButton.performClick();
        }
    }

    private void createFacebookSignInClient(LoginButton facebookLoginButton) {
        // Only the first call sets permissions and registers the callback, so they are set up once
        // per service instance.
        if (faceBookCallbackManager == null) {
            faceBookCallbackManager = CallbackManager.Factory.create();
            facebookLoginButton.setPermissions("email", "public_profile");
            facebookLoginButton.registerCallback(faceBookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    loginObservable.onNext(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    // The replacement is put in place before the old subject errors, so a
                    // subscriber that resubscribes from its error handler gets the new subject.
                    PublishSubject<AccessToken> failed = loginObservable;
                    loginObservable = PublishSubject.create();
                    failed.onError(error);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any sign-in has created the manager are ignored.
        if (faceBookCallbackManager != null) {
            faceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Observable<AccessToken> getLoginObservable() {
        // Deferring reads the field on each subscription, so subscribing after an error picks up
        // the replacement subject instead of the terminated one.
        return Observable.defer(() -> loginObservable);
    }

    public void signOut() {
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
    }
}
