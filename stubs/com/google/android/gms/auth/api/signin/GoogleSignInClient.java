// Stand-in for Google sign-in's GoogleSignInClient (the Google sign-in service is not here): the sign-in
// intent opens StubSignInActivity, which answers with an account at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, StubSignInActivity.class)
                .putExtra(StubSignInActivity.EXTRA_REQUEST_ID_TOKEN, options.serverClientId != null);
    }

    /**
     * The stand-in keeps no account between sign-ins, so there is nothing to forget; the task completes
     * on the main thread.
     */
    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(null));
        return source.getTask();
    }
}
