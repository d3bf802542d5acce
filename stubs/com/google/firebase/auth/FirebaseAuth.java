// Stand-in for the Firebase Auth SDK's FirebaseAuth (a sign-in service that cannot be reached here):
// accounts are kept in memory for the process, and each task completes later on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {

    static final String PASSWORD = "password";
    static final String GOOGLE = "google.com";
    static final String FACEBOOK = "facebook.com";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Accounts by provider and email (or Facebook id), e.g. "password:ann@example.com". Every
     * account change runs under this lock.
     */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    /**
     * One instance per FirebaseApp: a new FirebaseApp starts with no signed-in user, as a fresh
     * install does. Throws as FirebaseApp.getInstance() does when no app is initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Creates the account and signs it in. The email must look like one, the password needs at
     * least 6 characters, and no account may use the email yet.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return later(() -> {
            checkEmail(email);
            if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
                throw new FirebaseAuthWeakPasswordException("The given password is invalid. [ Password should be at least 6 characters ]");
            }
            for (Account account : ACCOUNTS.values()) {
                if (email.equalsIgnoreCase(account.email)) {
                    throw new FirebaseAuthUserCollisionException("The email address is already in use by another account.");
                }
            }
            Account account = new Account(PASSWORD, email, password);
            ACCOUNTS.put(key(PASSWORD, email), account);
            return signIn(account);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return later(() -> {
            checkEmail(email);
            Account account = ACCOUNTS.get(key(PASSWORD, email));
            if (account == null) {
                throw new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.");
            }
            if (!account.password.equals(password)) {
                throw new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password.");
            }
            return signIn(account);
        });
    }

    /**
     * Takes the stand-in tokens "google:&lt;email&gt;" and "facebook:&lt;id&gt;". The first sign-in with
     * one makes the account; such accounts count as verified.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return later(() -> {
            String prefix = GOOGLE.equals(credential.providerId) ? "google:" : "facebook:";
            String token = credential.token;
            if (token == null || !token.startsWith(prefix) || token.length() == prefix.length()
                    || (GOOGLE.equals(credential.providerId) && !EMAIL.matcher(token.substring(prefix.length())).matches())) {
                throw new FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed.");
            }
            String name = token.substring(prefix.length());
            String key = key(credential.providerId, name);
            Account account = ACCOUNTS.get(key);
            if (account == null) {
                account = new Account(credential.providerId, GOOGLE.equals(credential.providerId) ? name : null, null);
                account.verified = true;
                ACCOUNTS.put(key, account);
            }
            return signIn(account);
        });
    }

    /**
     * Keeps an anonymous user who is already signed in, otherwise makes a new one.
     */
    public Task<AuthResult> signInAnonymously() {
        return later(() -> {
            FirebaseUser user = currentUser;
            if (user != null && user.isAnonymous()) {
                return () -> user;
            }
            Account account = new Account(null, null, null);
            ACCOUNTS.put("anonymous:" + account.uid, account);
            return signIn(account);
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Fails for a malformed email and for one that has no password account.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        return later(() -> {
            checkEmail(email);
            if (!ACCOUNTS.containsKey(key(PASSWORD, email))) {
                throw new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.");
            }
            return null;
        });
    }

    /**
     * The user opens the link of the verification mail sent to this email's password account, as
     * one would in a mail app. False when no such mail was sent.
     */
    public static boolean followVerificationLink(String email) {
        synchronized (ACCOUNTS) {
            Account account = ACCOUNTS.get(key(PASSWORD, email));
            if (account == null || !account.verificationSent) {
                return false;
            }
            account.verified = true;
            return true;
        }
    }

    private AuthResult signIn(Account account) {
        FirebaseUser user = new FirebaseUser(account);
        currentUser = user;
        return () -> user;
    }

    private static void checkEmail(String email) throws FirebaseAuthInvalidCredentialsException {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new FirebaseAuthInvalidCredentialsException("The email address is badly formatted.");
        }
    }

    private static String key(String providerId, String name) {
        return providerId + ":" + (FACEBOOK.equals(providerId) ? name : name.toLowerCase(Locale.ROOT));
    }

    /**
     * Throws when the account was deleted.
     */
    static void checkExists(Account account) throws FirebaseAuthInvalidUserException {
        if (!ACCOUNTS.containsValue(account)) {
            throw new FirebaseAuthInvalidUserException("The user account has been deleted.");
        }
    }

    /**
     * Deletes the account and signs it out where it is the current user.
     */
    static void delete(Account account) throws FirebaseAuthInvalidUserException {
        checkExists(account);
        ACCOUNTS.values().remove(account);
        FirebaseAuth auth = instance;
        FirebaseUser user = auth == null ? null : auth.currentUser;
        if (user != null && user.account == account) {
            auth.currentUser = null;
        }
    }

    interface Step<T> {
        T run() throws FirebaseAuthException;
    }

    /**
     * Runs the step on the main thread after the caller returns, as the SDK answers from its server,
     * and completes the task with its result or exception.
     */
    static <T> Task<T> later(Step<T> step) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                T result;
                synchronized (ACCOUNTS) {
                    result = step.run();
                }
                source.setResult(result);
            } catch (FirebaseAuthException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /**
     * An account; providerId is null for an anonymous one.
     */
    static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "");
        final String providerId;
        final String email;
        String password;
        boolean verified;
        boolean verificationSent;

        Account(String providerId, String email, String password) {
            this.providerId = providerId;
            this.email = email;
            this.password = password;
        }
    }
}
