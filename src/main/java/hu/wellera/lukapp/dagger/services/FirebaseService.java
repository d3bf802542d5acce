/*
 * Wraps Firebase Authentication, Realtime Database and Cloud Messaging behind RxJava streams for
 * the rest of the app. init obtains the auth and database instances, attaches long-lived value
 * listeners for station states, station update time, suspended functions and server maintenance,
 * and completes once the maintenance node has been read. The station, update-time,
 * suspended-function and active-session listeners attach only while a user is signed in, so each
 * successful sign-in runs init again to attach them. Listener callbacks decode snapshots into
 * model objects and push them into PublishSubjects, which deliver only to subscribers present at
 * emission time. Sign-in, account and password methods turn Task callbacks into one-off subjects.
 */
package hu.wellera.lukapp.dagger.services;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import hu.wellera.lukapp.models.ActiveSession;
import hu.wellera.lukapp.models.FuelingPointState;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.models.ServerMaintenanceInfo;
import hu.wellera.lukapp.models.SuspendedFunctions;
import hu.wellera.lukapp.models.firebase.FireBaseStationState;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseService {

    public static final String TAG_FIREBASE_INSTANCE_ID =  "FirebaseInstanceId";

    private final LogService logService;
    private final UserPreferencesService userPreferencesService;
    /**
     * Shared subjects: database callbacks push into these, and the getters and add methods hand
     * out the same instance each time, so a subscriber keeps receiving values after the listener
     * behind it is removed and attached again.
     */
    private PublishSubject<List<FireBaseStationState>> stationListObservable = PublishSubject.create();
    private PublishSubject<ActiveSession> activeSessionObservable = PublishSubject.create();
    private PublishSubject<SuspendedFunctions> suspendedFunctionsObservable = PublishSubject.create();
    private FirebaseAuth auth;
    private FirebaseDatabase firebaseDatabase;
    /**
     * Last decoded maintenance node; null before the first snapshot and cleared again whenever the
     * maintenance listener is removed.
     */
    private ServerMaintenanceInfo maintenanceInfo;
    private ValueEventListener serverMaintenanceListener;
    private ValueEventListener activeSessionListener;
    /**
     * Kept because the active-session path includes the user id, so removal has to use the same
     * reference the listener was added to.
     */
    private DatabaseReference activeSessionReference;
    private ValueEventListener stationsUpdateListener;
    private ValueEventListener suspendedFunctionsListener;
    private ValueEventListener stationStatesValueListener;
    /**
     * Listener per payment order id, kept so a later call for the same order can detach the
     * previous one.
     */
    private Map<String, ValueEventListener> paymentStatusListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by station id followed directly by fueling point id, for example "S1" and "4" give
     * "S14"; the add and remove methods must build the key the same way.
     */
    private Map<String, ValueEventListener> fuelingPointStateListeners = new ConcurrentHashMap<>();

    private static final String STATION_STATES = "stationStates";
    private PublishSubject<Date> stationsUpdateTimeObservable = PublishSubject.create();

    private static final String FACEBOOK = "Facebook";
    private static final String GOOGLE = "Google";
    private static final String PASSWORD = "password";
    private static final String GOOGLE_COM = "google.com";
    private static final String TOPUP = "TopUp";

    private static final String TAG = "FirebaseDatabaseService";

    private static final String REFERENCE_SERVER_MAINTENANCE = "maintenance";
    private static final String REFERENCE_ACTIVE_SESSION = "activeSession";
    private static final String REFERENCE_UPDATE_STATIONS = "updateStations";
    private static final String REFERENCE_SUSPENDED_FUNCTIONS = "suspendedFunctions";
    private static final String FUEL_CARDS = "fuelCards";

    public FirebaseService(LogService logService, UserPreferencesService userPreferencesService) {
        this.logService = logService;
        this.userPreferencesService = userPreferencesService;
    }

    /**
     * Completes once the maintenance read succeeds; if that read fails, its error is passed to
     * init's own subscriber instead.
     */
    public  Completable init() {
        return Completable.create(emitter -> {
            auth = FirebaseAuth.getInstance();
            firebaseDatabase = FirebaseDatabase.getInstance(auth.getApp());
            // These three return early until a user is signed in, because they check
            // isFirebaseDatabaseValid.
            addStationStatesValueListener();
            addStationsUpdateListener();
            addSuspendedFunctionsListener();
            // The maintenance listener needs only the database, not a signed-in user, so it
            // attaches on every init.
            addServerMaintenanceListener()
                    .onErrorResumeNext(e -> observer -> emitter.onError(e))
                    .doFinally(emitter::onComplete)
                    .subscribe();
            // Messaging setup starts without waiting for the maintenance read; its outcomes only
            // reach the log.
            initFirebaseCloudMessaging();
        });
    }

    /**
     * Both requests run asynchronously and independently; failures are logged and otherwise
     * ignored, and the token is logged but not stored.
     */
    private void initFirebaseCloudMessaging() {

        // get token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG_FIREBASE_INSTANCE_ID, "getInstanceId failed", task.getException());
                        return;
                    }
                    // Get new Instance ID token
                    String token = task.getResult();
                    Log.i(TAG_FIREBASE_INSTANCE_ID, "Instanceid is queried: " + token);
                });
        // subscribe for test
        FirebaseMessaging.getInstance().subscribeToTopic("test")
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG_FIREBASE_INSTANCE_ID, "Subscription of test is failed", task.getException());
                        return;
                    }
                    Log.i(TAG_FIREBASE_INSTANCE_ID, "Subscription of test is OK");
                });
    }

    public Observable<List<FireBaseStationState>> getStationListObservable() {
        return stationListObservable;
    }

    /**
     * Forces a new ID token from the server, stores it in user preferences and emits true; a
     * failure is logged and ends the stream with that error. With no signed-in user the returned
     * subject never emits.
     */
    public Observable<Boolean> tokenRefresh() {
        PublishSubject<Boolean> result = PublishSubject.create();
        logService.logInfo(this, "Start refreshing firebase token");
        if (auth != null && auth.getCurrentUser() != null) {
            Task<GetTokenResult> tokenTask = auth.getCurrentUser().getIdToken(true);
            tokenTask.addOnSuccessListener(getTokenResult -> {
                logService.logInfo(this, "Token refreshed");
                userPreferencesService.saveFirebaseToken(getTokenResult.getToken());
                result.onNext(true);
            });
            tokenTask.addOnFailureListener(e -> {
                logService.logException(this, e);
                result.onError(e);
            });
        }
        return result;
    }

    public  boolean isUserLoggedIn(){
        return auth != null && auth.getCurrentUser() != null;
    }

    /**
     * Gate for the listeners that need a signed-in user; firebaseDatabase stays null until init
     * has run.
     */
    private boolean isFirebaseDatabaseValid() {
        return isUserLoggedIn() && firebaseDatabase != null;
    }

    private void addStationStatesValueListener() {
        if (!isFirebaseDatabaseValid()) {
            return;
        }
        // Detaches the listener from an earlier init, so repeated calls leave one listener on the
        // node.
        removeStationStatesListener();

        stationStatesValueListener = firebaseDatabase.getReference(STATION_STATES).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    GenericTypeIndicator<Map<String, FireBaseStationState>> typeIndicator = new GenericTypeIndicator<Map<String, FireBaseStationState>>() {
                    };
                    // The node decodes as a map from key to station state; only the values are
                    // sent on, so the keys are dropped. A missing node gives null and nothing is
                    // sent, and a decoding exception is logged instead of reaching subscribers.
                    Map<String, FireBaseStationState> stationStates = dataSnapshot.getValue(typeIndicator);
                    if (stationStates != null) {
                        ArrayList<FireBaseStationState> list = new ArrayList<>(stationStates.values());
                        stationListObservable.onNext(list);
                    }
                } catch (Exception e) {
                    logService.logException(FirebaseService.this, e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                logService.logException(FirebaseService.this, databaseError.toException());
            }
        });
    }

    /**
     * Completes on the first snapshot that decodes and errors on a decode failure or cancellation.
     * Later snapshots only refresh maintenanceInfo, since the emitter has already terminated.
     * Without a database it fails at once with an UnknownHostException.
     */
    private Completable addServerMaintenanceListener() {
        return Completable.create(emitter -> {

            if(firebaseDatabase == null) {
                UnknownHostException localEx = new UnknownHostException("Unable to read maintenance. Firebase database not reachable");
                logService.logException(this, localEx);
                emitter.onError(localEx);
                return;
            }
            if(maintenanceInfo != null) {
                emitter.onComplete();
            }
            // Removing the previous listener also clears maintenanceInfo, so isServerMaintenance
            // reports false until the new listener's first snapshot arrives.
            removeServerMaintenanceListener();
            serverMaintenanceListener = firebaseDatabase.getReference(REFERENCE_SERVER_MAINTENANCE).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        // An absent node decodes to null, which still counts as a completed read.
                        maintenanceInfo = dataSnapshot.getValue(ServerMaintenanceInfo.class);
                        if (maintenanceInfo != null) {
                            logService.logInfo(this, "Maintenance active: " + maintenanceInfo.isMaintenance());
                        }
                        emitter.onComplete();
                    } catch (Exception e) {
                        logService.logException(this, e);
                        emitter.onError(e);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    logService.logException(this, databaseError.toException());
                    emitter.onError(databaseError.toException());
                }
            });
        });
    }

    /**
     * Returns the shared subject even when no listener could be attached, so a caller can
     * subscribe now and still receive values once a later call, such as the one in init after
     * sign-in, attaches the listener.
     */
    public PublishSubject<SuspendedFunctions> addSuspendedFunctionsListener() {
        if (!isFirebaseDatabaseValid()) {
            return suspendedFunctionsObservable;
        }
        removeSuspendedFunctionsListener();

        suspendedFunctionsListener = firebaseDatabase.getReference(REFERENCE_SUSPENDED_FUNCTIONS).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    SuspendedFunctions suspendedFunctions = dataSnapshot.getValue(SuspendedFunctions.class);
                    if (suspendedFunctions != null) {
                        suspendedFunctionsObservable.onNext(suspendedFunctions);
                    }
                }  catch (Exception e) {
                    logService.logException(this, e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                logService.logException(this, databaseError.toException());
            }
        });

        return suspendedFunctionsObservable;
    }

    /**
     * Watches activeSession/<userID>; calling again with another id moves the single listener to
     * the new path, while the same subject keeps carrying values.
     */
    public PublishSubject<ActiveSession> addActiveSessionListener(String userID) {
        if (!isFirebaseDatabaseValid()) {
            return activeSessionObservable;
        }
        removeActiveSessionListener();

        activeSessionReference = firebaseDatabase.getReference(REFERENCE_ACTIVE_SESSION).child(userID);
        activeSessionListener = activeSessionReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    ActiveSession activeSession = dataSnapshot.getValue(ActiveSession.class);
                    if (activeSession != null) {
                        activeSessionObservable.onNext(activeSession);
                    }
                } catch (Exception e) {
                    logService.logException(this, e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                logService.logException(this, databaseError.toException());
            }
        });

        return activeSessionObservable;
    }


    /**
     * Watches updateStations/updateTime, a text value, and emits it parsed as a Date.
     */
    public PublishSubject<Date> addStationsUpdateListener() {
        if (!isFirebaseDatabaseValid()) {
            return stationsUpdateTimeObservable;
        }
        removeStationsUpdateListener();

        stationsUpdateListener = firebaseDatabase.getReference(REFERENCE_UPDATE_STATIONS).child("updateTime").addValueEventListener(new ValueEventListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // The pattern reads a four-digit year, month and day separated by dots, a
                    // literal space, then 24-hour hours and minutes, in the device's default time
                    // zone. Text that does not match, or a missing value, throws and is caught
                    // below.
                    Date date = new SimpleDateFormat("yyyy.MM.dd' 'HH:mm").parse(dataSnapshot.getValue(String.class));
                    if (date != null) {
                        stationsUpdateTimeObservable.onNext(date);
                    }
                } catch (Exception e) {
                    logService.logException(this, e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                logService.logException(this, databaseError.toException());
            }
        });

        return stationsUpdateTimeObservable;
    }


    /**
     * A listener field is set only after its add method ran with a database, so firebaseDatabase
     * is non-null whenever these remove methods detach anything.
     */
    private void removeStationsUpdateListener() {
        if(stationsUpdateListener != null) {
            firebaseDatabase.getReference(REFERENCE_UPDATE_STATIONS).child("updateTime").removeEventListener(stationsUpdateListener);
        }
    }

    private void removeStationStatesListener() {
        if(stationStatesValueListener != null) {
            firebaseDatabase.getReference(STATION_STATES).removeEventListener(stationStatesValueListener);
         }
    }

    private void removeActiveSessionListener() {
        if(activeSessionListener != null) {
            activeSessionReference.removeEventListener(activeSessionListener);
        }
    }

    private void removeSuspendedFunctionsListener() {
        if(suspendedFunctionsListener != null) {
            firebaseDatabase.getReference(REFERENCE_SUSPENDED_FUNCTIONS).removeEventListener(suspendedFunctionsListener);
        }
    }

    private void removeServerMaintenanceListener(){
        if(serverMaintenanceListener != null){
            firebaseDatabase.getReference(REFERENCE_SERVER_MAINTENANCE).removeEventListener(serverMaintenanceListener);
            maintenanceInfo = null;
        }
    }

    /**
     * Each sign-up or sign-in method returns a fresh subject: checkFirebaseAuth errors it when
     * init has not set auth, and otherwise the Task outcome is forwarded by
     * createAuthResultOnCompleteListener.
     */
    public PublishSubject<AuthResult> createAccount(String email, String password) {
        PublishSubject<AuthResult> result = PublishSubject.create();
        checkFirebaseAuth(result);
        if(!result.hasThrowable()) {
            auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(createAuthResultOnCompleteListener(result));
        }
        return result;
    }

    public PublishSubject<AuthResult> signInWithEmail(String email, String password) {
        PublishSubject<AuthResult> result = PublishSubject.create();
        checkFirebaseAuth(result);
        if(!result.hasThrowable()) {
            auth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(createAuthResultOnCompleteListener(result));
        }
        return result;
    }

    public PublishSubject<AuthResult> signInWithGoogle(GoogleSignInAccount acc) {
        PublishSubject<AuthResult> result = PublishSubject.create();
        checkFirebaseAuth(result);
        if(!result.hasThrowable()) {
            // The Google account's ID token becomes the Firebase credential; no access token is
            // passed.
            AuthCredential credential = GoogleAuthProvider.getCredential(acc.getIdToken(), null);
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(createAuthResultOnCompleteListener(result));
        }
        return result;
    }

    public PublishSubject<AuthResult> signInWithFacebook(AccessToken token) {
        PublishSubject<AuthResult> result = PublishSubject.create();
        checkFirebaseAuth(result);
        if(!result.hasThrowable()) {
            // The Facebook access token string is turned into the Firebase credential.
            AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(createAuthResultOnCompleteListener(result));
        }
        return result;
    }

    public PublishSubject<AuthResult> signInAnonymously() {
        PublishSubject<AuthResult> result = PublishSubject.create();
        checkFirebaseAuth(result);
        if(!result.hasThrowable()) {
            auth.signInAnonymously()
                    .addOnCompleteListener(createAuthResultOnCompleteListener(result));
        }
        return result;
    }

    /**
     * A terminated PublishSubject still delivers its error to later subscribers, so the caller
     * sees it even though it subscribes after the sign-in method returns.
     */
    private void checkFirebaseAuth(PublishSubject<AuthResult> result) {
        if(auth == null) {
            UnknownHostException localEx = new UnknownHostException("Firebase database not reachable");
            logService.logException(this, localEx);
            result.onError(localEx);
        }
    }

    /**
     * On success with a user, stores that user's ID token (getIdToken(false) may reuse an
     * unexpired one), runs init again so the user-only listeners attach, and then emits the
     * AuthResult. Any exception in this block, including from reading the token, goes to result as
     * an error in place of the AuthResult.
     */
    private OnCompleteListener<AuthResult> createAuthResultOnCompleteListener(PublishSubject<AuthResult> result) {
        return task -> {
            if (task.isSuccessful()) {
                try {
                    if (task.getResult() != null && task.getResult().getUser() != null) {
                        userPreferencesService.saveFirebaseToken(
                                task.getResult().getUser().getIdToken(false).getResult().getToken());
                        // init's own completion or failure is only logged; result does not wait
                        // for it.
                        init().subscribe(() -> { }, e -> logService.logException(this, e));
                    }
                    result.onNext(task.getResult());
                } catch (Exception e) {
                    logService.logException(this, e);
                    result.onError(e);
                }
            } else {
                logService.logException(this, task.getException());
                result.onError(task.getException());
            }
        };
    }

    /**
     * Checks provider entries in order and returns on the first password or google.com match; any
     * other set, such as a single facebook.com entry, falls through to Facebook. No signed-in user
     * gives TopUp, so isOurAccount is true then as well.
     */
    public  String getAccountName(){
        if (auth != null && auth.getCurrentUser() != null) {
            for (UserInfo userInfo: auth.getCurrentUser().getProviderData()) {
                if (PASSWORD.equalsIgnoreCase(userInfo.getProviderId()))
                    return TOPUP;
                if (GOOGLE_COM.equalsIgnoreCase(userInfo.getProviderId()))
                    return GOOGLE;
            }

            return FACEBOOK;
        } else {
            return TOPUP;
        }
    }

    /**
     * Only the station-state listener is detached here, and the stored token is overwritten with
     * an empty string.
     */
    public void signOut(){
        removeStationStatesListener();
        auth.signOut();
        userPreferencesService.saveFirebaseToken("");
    }

    public String getEmail() {
        if (auth != null && auth.getCurrentUser() != null) {
            return auth.getCurrentUser().getEmail();
        }

        return "";
    }
    public boolean isOurAccount() {
        return getAccountName().equalsIgnoreCase(TOPUP);
    }

    /**
     * Emits true once the server has taken the new password, and false when it refuses it. A
     * missing user throws, which is caught and reported as false.
     */
    public Observable<Boolean> changePassword(CharSequence password) {
        try {
            return emitTaskSuccess(auth.getCurrentUser().updatePassword(password.toString()));
        } catch (Exception e) {
            logService.logException(this, e);
            return Observable.just(false);
        }
    }

    /**
     * As with changePassword, true is emitted once the deletion succeeded on the server.
     */
    public Observable<Boolean> deleteUser() {
        try {
            return emitTaskSuccess(auth.getCurrentUser().delete());
        } catch (Exception e) {
            logService.logException(this, e);
            return Observable.just(false);
        }
    }

    /**
     * Emits one value when the task finishes: true on success, or false after logging the failure.
     * The stream never completes.
     */
    private Observable<Boolean> emitTaskSuccess(Task<Void> task) {
        PublishSubject<Boolean> obs = PublishSubject.create();
        task.addOnCompleteListener(t -> {
            if (!t.isSuccessful()) {
                logService.logException(this, t.getException());
            }
            obs.onNext(t.isSuccessful());
        });
        return obs;
    }

    /**
     * A failed request is logged and emitted as false rather than as an error.
     */
    public Observable<Boolean> sendPasswordReset(String email){
        PublishSubject<Boolean> obs = PublishSubject.create();
        if(auth == null) {
            obs.onNext(false);
        } else {
            auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            obs.onNext(true);
                        } else {
                            logService.logException(this, task.getException());
                            obs.onNext(false);
                        }
                    });
        }

        return obs;
    }

    public FirebaseUser getCurrentUser() {
        if(isUserLoggedIn())
            return auth.getCurrentUser();
        return null;
    }

    /**
     * Emits the user's email once Firebase accepts the verification request; ends with an error
     * when nobody is signed in or the request fails.
     */
    public Observable<String> sendEmailVerification(){
        PublishSubject<String> obs = PublishSubject.create();
        if(!isUserLoggedIn()) {
            obs.onError(new IllegalStateException("User not logged in"));
            return obs;
        }

        getCurrentUser().sendEmailVerification().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                obs.onNext(getCurrentUser().getEmail());
            } else {
                obs.onError(task.getException());
            }
        });

        return obs;

    }

    /**
     * A Facebook provider counts as verified without looking at the email flag; every other
     * account relies on isEmailVerified.
     */
    public boolean isCurrentUserEmailVerified() {
        if (!isUserLoggedIn()) {
            return false;
        }

        return  this.getCurrentUserAuthTypes().contains(AuthenticationType.Facebook)
                || this.getCurrentUser().isEmailVerified();
    }

    /**
     * Maps each provider entry to the first enum constant with the same provider id; unlike
     * getAccountName the comparison is case-sensitive, and unmatched ids are skipped, so the list
     * may be empty. When nobody is signed in the result is a single Unknown.
     */
    private List<AuthenticationType> getCurrentUserAuthTypes() {
        if (isUserLoggedIn()) {
            List<AuthenticationType> types = new ArrayList<>();
            for (UserInfo userInfo : auth.getCurrentUser().getProviderData()) {
                for (AuthenticationType authType : AuthenticationType.values()) {
                    if (authType.providerID.equals(userInfo.getProviderId())) {
                        types.add(authType);
                        break;
                    }
                }
            }
            return types;
        } else {
            return Arrays.asList(AuthenticationType.Unknown);
        }
    }

    public ServerMaintenanceInfo getServerMaintenanceInfo() {
        return maintenanceInfo;
    }

    /**
     * False while maintenanceInfo is null, that is before the first read or after the listener was
     * removed.
     */
    public boolean isServerMaintenance() {
        return maintenanceInfo != null && maintenanceInfo.isMaintenance();
    }

    /**
     * Each constant carries the provider id string that UserInfo entries are compared against.
     */
    private enum AuthenticationType {
        Unknown(""),
        Email(PASSWORD),
        Facebook("facebook.com"),
        Google(GOOGLE_COM);

        final String providerID;

        AuthenticationType(String providerID) {
            this.providerID = providerID;
        }
    }

    /**
     * Watches paymentStatus/<orderId>, first detaching any listener stored for the same order.
     * Each call returns a new subject, so subscribers of an earlier call for that order stop
     * receiving updates. Null snapshots are skipped and cancellation is not forwarded.
     */
    public Observable<PaymentStatus> addPaymentStatusListener(String orderId) {

        removePaymentStatusListener(orderId);
        PublishSubject<PaymentStatus> obs = PublishSubject.create();
        ValueEventListener paymentStatusListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                PaymentStatus paymentStatus =  dataSnapshot.getValue(PaymentStatus.class);
                if (paymentStatus != null) {
                    obs.onNext(paymentStatus);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // put replaces any previous entry for the same order id.
        paymentStatusListeners.put(orderId, paymentStatusListener);
        //CALL FIREBASE
        firebaseDatabase.getReference("paymentStatus").child(orderId).addValueEventListener(paymentStatusListener);

        return obs;
    }

    /**
     * Does nothing for an order id that never had a listener stored.
     */
    public void removePaymentStatusListener(String orderId) {
        if (paymentStatusListeners.get(orderId) != null)
            firebaseDatabase.getReference("paymentStatus")
                    .child(orderId)
                    .removeEventListener(paymentStatusListeners.get(orderId));
    }

    /**
     * Same pattern as payment status, on fuelingPointState/<station>/<point>: the station id is
     * appended to the path text while the point id goes through child.
     */
    public Observable<FuelingPointState> addFuelingPointStateListener(String gPetrolPDVId, String fuelingPointId) {
        removeFuelingPointStateListener(gPetrolPDVId, fuelingPointId);

        PublishSubject<FuelingPointState> obs = PublishSubject.create();
        ValueEventListener fuelingPointStateListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                FuelingPointState fuelingPointState = dataSnapshot.getValue(FuelingPointState.class);

                if (fuelingPointState != null) {
                    obs.onNext(fuelingPointState);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        fuelingPointStateListeners.put(gPetrolPDVId + fuelingPointId, fuelingPointStateListener);
        //CALL FIREBASE
        firebaseDatabase.getReference("fuelingPointState/" + gPetrolPDVId)
                .child(fuelingPointId)
                .addValueEventListener(fuelingPointStateListener);

        return obs;
    }

    public void removeFuelingPointStateListener(String stationId, String fuelingPointId) {
        if (fuelingPointStateListeners.containsKey(stationId + fuelingPointId)) {
            firebaseDatabase.getReference("fuelingPointState/" + stationId)
                    .child(fuelingPointId)
                    .removeEventListener(
                            fuelingPointStateListeners.get(stationId + fuelingPointId));
        }
    }

    /**
     * Each call adds another listener; it is detached when the returned stream is disposed.
     */
    public Observable<Boolean> addFuelCardsAvailableListener(String userId) {
        // Nothing is stored in a field here; the dispose action captures the listener and the path
        // needed to detach it.
        PublishSubject<Boolean> fuelCardsObs = PublishSubject.create();
        ValueEventListener fuelCardsListener = firebaseDatabase.getReference(FUEL_CARDS)
                .child(userId)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                            // Only a boolean node emits; a missing node decodes to null and sends
                            // nothing, and a value of another type throws and is logged.
                            Boolean fuelCardsAvailable = dataSnapshot.getValue(Boolean.class);
                            if (fuelCardsAvailable != null) {
                                fuelCardsObs.onNext(fuelCardsAvailable);
                            }
                        } catch (Exception e) {
                            logService.logException(this, e);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        logService.logException(this, databaseError.toException());
                    }
                });

        return fuelCardsObs.doOnDispose(() -> firebaseDatabase.getReference(FUEL_CARDS).child(userId).removeEventListener(fuelCardsListener));
    }
}
