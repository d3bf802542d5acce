/*
 * Drives Google Sign-In for an activity: googleSignIn builds the client on first use, requesting
 * an ID token for the app's web client id plus the email, and starts the sign-in screen under
 * RC_SIGN_IN so the activity's result handling can recognise the reply. signOut reports its
 * outcome through signOutObservable and drops the client, so the next sign-in builds a fresh one.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;

import io.reactivex.subjects.PublishSubject;

public class GoogleService {

    public static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient signInClient;
    private PublishSubject<Boolean> signOutObservable = PublishSubject.create();

    public void googleSignIn(BaseActivity activity) {
        createGoogleSignInClient(activity);
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void createGoogleSignInClient(BaseActivity activity) {
        if (signInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, gso);
        }
    }

    public void signOut(BaseActivity activity) {
        if(signInClient != null) {
            signInClient.signOut()
                    .addOnCompleteListener(activity, task -> signOutObservable.onNext(task.isSuccessful()));
            signInClient = null;
        }
    }

    public PublishSubject<Boolean> getSignOutObservable() {
        return signOutObservable;
    }
}
