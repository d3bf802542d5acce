// Stand-in for the Firebase Auth SDK's FirebaseUser: a signed-in account as it stood at sign-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    final FirebaseAuth.Account account;
    /** The verified flag as it was at sign-in; a followed link shows from the next sign-in on. */
    private final boolean emailVerified;
    private volatile String idToken;

    FirebaseUser(FirebaseAuth.Account account) {
        this.account = account;
        this.emailVerified = account.verified;
        this.idToken = newIdToken();
    }

    public boolean isAnonymous() {
        return account.providerId == null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getEmail() {
        return account.email;
    }

    /**
     * The stand-in keeps no display names.
     */
    public String getDisplayName() {
        return null;
    }

    /**
     * Sends nothing: the account is verified from its next sign-in on once the link is followed
     * (FirebaseAuth.followVerificationLink). Fails for an account without an email.
     */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.later(() -> {
            FirebaseAuth.checkExists(account);
            if (account.email == null) {
                throw new FirebaseAuthEmailException("The user has no email address.");
            }
            account.verificationSent = true;
            return null;
        });
    }

    /**
     * Tokens are "stub.&lt;uid&gt;.&lt;millis&gt;". Without forceRefresh the token of the sign-in comes back in
     * an already completed task; with it a new token comes later on the main thread.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!forceRefresh) {
            return Tasks.forResult(new GetTokenResult(idToken));
        }
        return FirebaseAuth.later(() -> {
            FirebaseAuth.checkExists(account);
            idToken = newIdToken();
            return new GetTokenResult(idToken);
        });
    }

    public List<? extends UserInfo> getProviderData() {
        if (isAnonymous()) {
            return Collections.emptyList();
        }
        UserInfo provider = () -> account.providerId;
        return Collections.singletonList(provider);
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /**
     * The next sign-in takes the new password.
     */
    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.later(() -> {
            FirebaseAuth.checkExists(account);
            if (password == null || password.length() < FirebaseAuth.MIN_PASSWORD_LENGTH) {
                throw new FirebaseAuthWeakPasswordException("The given password is invalid. [ Password should be at least 6 characters ]");
            }
            account.password = password;
            return null;
        });
    }

    /**
     * Deletes the account and signs it out.
     */
    public Task<Void> delete() {
        return FirebaseAuth.later(() -> {
            FirebaseAuth.delete(account);
            return null;
        });
    }

    private String newIdToken() {
        return "stub." + account.uid + "." + System.currentTimeMillis();
    }
}
