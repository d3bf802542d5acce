/*
 * Turns a Throwable into a message for the user. Known Firebase authentication and rate-limit
 * exceptions map to fixed string resources. Unknown-host and socket-timeout errors are explained
 * by checking network state, airplane mode and the server maintenance flag from FirebaseService.
 * Anything else falls back to the throwable's own message.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;

import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthActionCodeException;
import com.google.firebase.auth.FirebaseAuthEmailException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.ServerMaintenanceInfo;
import hu.wellera.lukapp.util.StringUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionMessageService {
    final FirebaseService firebaseService;
    final SystemInfoService systemInfoService;

    public ExceptionMessageService(FirebaseService firebaseService, SystemInfoService systemInfoService) {
        this.firebaseService = firebaseService;
        this.systemInfoService = systemInfoService;
    }

    public String getMessage(Context context, Throwable t) {
        if (t instanceof FirebaseAuthUserCollisionException) {
            return context.getString(R.string.FirebaseAuthUserCollisionException);
        } else if (t instanceof FirebaseAuthActionCodeException) {
            return context.getString(R.string.FirebaseAuthActionCodeException);
        } else if (t instanceof FirebaseAuthEmailException) {
            return context.getString(R.string.FirebaseAuthEmailException);
        } else if (t instanceof FirebaseAuthInvalidCredentialsException && !(t instanceof FirebaseAuthWeakPasswordException)) {
            return context.getString(R.string.FirebaseAuthInvalidCredentialsException);
        } else if (t instanceof FirebaseAuthInvalidUserException) {
            return context.getString(R.string.FirebaseAuthInvalidUserException);
        } else if (t instanceof FirebaseAuthRecentLoginRequiredException) {
            return context.getString(R.string.FirebaseAuthRecentLoginRequiredException);
        } else if (t instanceof FirebaseAuthWeakPasswordException) {
            return context.getString(R.string.FirebaseAuthWeakPasswordException);
        } else if (t instanceof FirebaseTooManyRequestsException) {
            return context.getString(R.string.FirebaseVerificationTooManyTries);
        } else if (t instanceof UnknownHostException || t instanceof SocketTimeoutException) {
            // With a network up, a failed host lookup or timeout is put down to the server. During
            // maintenance the server-supplied message is used when it is not blank, or a default
            // maintenance string when it is; outside maintenance a generic unknown-host string is
            // returned.
            if (systemInfoService.isNetworkAvailable()) {
                ServerMaintenanceInfo serverMaintenanceInfo = firebaseService.getServerMaintenanceInfo();
                if (firebaseService.isServerMaintenance()) {
                    return StringUtils.isNoneBlank(serverMaintenanceInfo.getMsgToDisplay()) ? serverMaintenanceInfo.getMsgToDisplay() : context.getResources().getString(R.string.error_server_maintenance);
                }
                return context.getResources().getString(R.string.error_unknowhost);
            } else {
                // Without a network, airplane mode on picks the flight-mode text and airplane mode
                // off picks the no-network text.
                int resId = systemInfoService.isAirplaneModeOn() ? R.string.error_unknowhost_flight_mode : R.string.error_unknowhost_no_network;
                return context.getResources().getString(resId);
            }
        } else {
            // Returns null when the throwable carries no message, so callers get null for such
            // unmapped exceptions.
            return t.getMessage();
        }
    }
}
