/*
 * Exposes the user-profile, billing, car, card, fueling and payment calls to the rest of the app
 * as RxJava observables, mostly by enqueuing a Retrofit call and pushing its answer into a fresh
 * PublishSubject through the inherited onNext or onNextVoid helpers. It also keeps shared session
 * state: updateSession stores the latest server session and watches the user's Firebase active
 * session, and a mismatch is published on the logoutUser subject. An hourly background task
 * refreshes the Firebase token and logs in again with it. Billing form values, a cached billing
 * address and the current SimplePay order are held here between calls, and clearSimplePayOrder
 * drops the order's payment-status listener and resets those values.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;

import hu.wellera.lukapp.http.FuelingPointHttpInterface;
import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.http.SessionHttpInterface;
import hu.wellera.lukapp.models.ActiveSession;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CancelReservationRequest;
import hu.wellera.lukapp.models.CheckFuelingPointStateRequest;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.CreditCardOneClickPayment;
import hu.wellera.lukapp.models.Device;
import hu.wellera.lukapp.models.ErrorReport;
import hu.wellera.lukapp.models.FirebaseIdTokenWrapper;
import hu.wellera.lukapp.models.FuelCard;
import hu.wellera.lukapp.models.Fueling;
import hu.wellera.lukapp.models.GameParticipationWrapper;
import hu.wellera.lukapp.models.MessageResponse;
import hu.wellera.lukapp.models.OneClickPayCreditCardRequest;
import hu.wellera.lukapp.models.PayWithOneClickResponse;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.models.RegisterCardResponse;
import hu.wellera.lukapp.models.Reservation;
import hu.wellera.lukapp.models.SendMarketingWrapper;
import hu.wellera.lukapp.models.SendUserSettingsRequest;
import hu.wellera.lukapp.models.Session;
import hu.wellera.lukapp.models.SimplePayOrder;
import hu.wellera.lukapp.models.StartFuelAutoPayRequest;
import hu.wellera.lukapp.models.StartFuelRequest;
import hu.wellera.lukapp.models.StartFuelResponse;
import hu.wellera.lukapp.models.UserCar;
import hu.wellera.lukapp.util.DefaultHttpCallBack;
import hu.wellera.lukapp.util.DefaultHttpCallBackVoid;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;

/**
 * Extends HttpService, which supplies logService and the onNext and onNextVoid helpers that each
 * callback below uses to turn a Retrofit response into an emission on its subject.
 */
public class ProfileService extends HttpService {

    private final Context context;
    private final ProfileHttpInterface profileHttpInterface;
    private final FuelingPointHttpInterface fuelingPointHttpInterface;
    private final SessionHttpInterface sessionHttpInterface;
    private final FirebaseService firebaseService;
    private final UserPreferencesService userPreferencesService;
    /**
     * Has one thread and is used only by scheduleTokenRefresh, so token refresh ticks never run in
     * parallel with each other.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Carries the foreign ActiveSession when the account is found logged in elsewhere; the code
     * here only ever calls onNext on it, so subscribers obtained from listenLogoutUser stay
     * attached across repeated logouts.
     */
    private final PublishSubject<ActiveSession> logoutUser = PublishSubject.create();
    /**
     * Set for each session updateSession receives and reset to null once a logout has been
     * published, which keeps the active-session check from firing again until a new session is
     * stored.
     */
    private Session lastSession;

    /**
     * These temporary fields hold billing form values between calls; until resetTemporaryData runs
     * they are null, while temporaryEmail starts as an empty string.
     */
    private String temporaryFirstName;
    private String temporaryPostalAddress;
    private String temporaryLastName;
    private String temporaryCompanyName;
    private String temporaryZipCode;
    private String temporaryCountryCode;
    private String temporaryCity;
    /**
     * Filled by both getSelectedBillAddress and taxVerify with the latest response body, whichever
     * of the two answered last.
     */
    private BillAddress cachedBillingData;
    private String temporaryEmail = "";

    /**
     * The order whose payment status is watched through a Firebase listener keyed by its order id;
     * guarded by synchronized only in the getter.
     */
    private SimplePayOrder simplePayOrder;

    /**
     * Internal subscription to the subject of the most recent updateSession call; it is replaced
     * on every call so only the newest request can update lastSession.
     */
    private Disposable lastSessionSubscription;
    /**
     * Session requests not answered yet. While one is out, the server's active session may already
     * be the new one, so the active-session check waits for the answer.
     */
    private int pendingSessionRequests;

    /**
     * Stays false until resetTemporaryData sets it to true.
     */
    private boolean temporaryBillingType;
    private String temporaryCompanyTaxNumber;

    private PrivacyPolicyHttpInterface privacyPolicyHttpInterface;

    public ProfileService(Context context, FirebaseService firebaseService, UserPreferencesService userPreferencesService, SessionHttpInterface sessionHttpInterface,
                          ProfileHttpInterface profileHttpInterface, FuelingPointHttpInterface fuelingPointHttpInterface, PrivacyPolicyHttpInterface privacyPolicyHttpInterface, LogService logService) {
        super(logService);
        this.context = context;
        this.firebaseService = firebaseService;
        this.userPreferencesService = userPreferencesService;
        this.sessionHttpInterface = sessionHttpInterface;
        this.profileHttpInterface = profileHttpInterface;
        this.fuelingPointHttpInterface = fuelingPointHttpInterface;
        this.privacyPolicyHttpInterface = privacyPolicyHttpInterface;
        // Runs in the constructor, so the hourly refresh cycle starts as soon as the service is
        // built.
        scheduleTokenRefresh();
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<Session> updateSession() {
        // A PublishSubject does not replay values, so the caller must subscribe straight after
        // this returns; an error it has already received is still handed to later subscribers,
        // which is how the catch block below reaches the caller.
        PublishSubject<Session> session = PublishSubject.create();
        try {
            // A current Firebase user must exist. If setup throws, the exception is logged and
            // passed on to the returned subject.
            final Device device = Device.getCurrentDevice(context, userPreferencesService.getOneSignalId(), userPreferencesService.getUserLocation());

            // Anonymous users send the device without an id token; registered users attach the
            // stored Firebase token.
            if (!firebaseService.getCurrentUser().isAnonymous()) {
                device.setIdToken(userPreferencesService.getFirebaseToken());
            }

            // Raised before the call is enqueued and lowered in both callbacks. For example, two
            // overlapping calls bring it to 2, the first answer lowers it to 1 and the check stays
            // off, and only the second answer reopens it at 0.
            pendingSessionRequests++;
            sessionHttpInterface.getSession(device).enqueue(new Callback<Session>() {
                @Override
                public void onResponse(Call<Session> call, retrofit2.Response<Session> response) {
                    pendingSessionRequests--;
                    // A non-2xx response is passed on as an error, as onNext does for every call.
                    ProfileService.this.onNext(session, response);
                }

                @Override
                public void onFailure(Call<Session> call, Throwable t) {
                    pendingSessionRequests--;
                    logService.logException(this, t);
                    session.onError(t);
                }
            });

            // Disposing the previous internal subscription means an older request that answers
            // late cannot overwrite lastSession with a stale session.
            if (lastSessionSubscription != null) {
                lastSessionSubscription.dispose();
            }

            lastSessionSubscription = session.subscribe(newSession -> {
                lastSession = newSession;

                // Subscribed once per session received; the comparison below uses the field, not
                // newSession, so it always checks against the latest stored session.
                firebaseService.addActiveSessionListener(newSession.getUserId())
                        .subscribe(activeSession -> {
                            // A different active session, while no session request of this device is
                            // out, means the user was logged in elsewhere
                            if (pendingSessionRequests == 0 && lastSession != null && !lastSession.getSessionId().equalsIgnoreCase(activeSession.getSessionId())) {
                                logoutUser.onNext(activeSession);
                                // Clearing the stored session makes every active-session listener,
                                // including those added for earlier sessions, skip further events,
                                // so one foreign login is published once.
                                lastSession = null;
                            }
                        }, throwable -> {
                            logService.logException(this, throwable);
                        });
            }, throwable -> {
                // The error is logged where it arose, and the caller's subscription receives it.
            });

        } catch (Exception e) {
            logService.logException(this, e);
            session.onError(e);
        }
        return session;
    }

    /**
     * Returns null before the first session arrives and after a forced logout.
     */
    public Session getLastSession() {
        return lastSession;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> login() {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            // The server receives the device locale as a language tag, for example "en-US" from
            // Locale.toLanguageTag, together with the Firebase token currently stored in
            // preferences.
            profileHttpInterface.getLogin(Locale.getDefault().toLanguageTag(), new FirebaseIdTokenWrapper(userPreferencesService.getFirebaseToken())).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<BillAddress> getSelectedBillAddress() {
        PublishSubject<BillAddress> result = PublishSubject.create();
        try {
            profileHttpInterface.getBillingData().enqueue(new Callback<BillAddress>() {
                @Override
                public void onResponse(Call<BillAddress> call, Response<BillAddress> response) {
                    ProfileService.this.onNext(result, response);
                    // The cache is written after subscribers have been notified, so code that
                    // reacts to the emission still reads the previous value from
                    // getCachedBillingData; on a non-2xx answer Retrofit's body() is null, so the
                    // cache becomes null.
                    cachedBillingData = response.body();
                }

                @Override
                public void onFailure(Call<BillAddress> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<BillAddress>> getBillAddresses() {
        PublishSubject<List<BillAddress>> result = PublishSubject.create();
        try {
            profileHttpInterface.getBillingDatas().enqueue(new Callback<List<BillAddress>>() {
                @Override
                public void onResponse(Call<List<BillAddress>> call, Response<List<BillAddress>> response) {
                    ProfileService.this.onNext(result, response);
                }

                @Override
                public void onFailure(Call<List<BillAddress>> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> saveBillAddress(BillAddress billAddress) {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            profileHttpInterface.setBillingData(billAddress).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> sendGameParticipation(boolean gameParticipation) {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            profileHttpInterface.sendGameParticipation(new GameParticipationWrapper(gameParticipation)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<Fueling>> getFuelings() {
        PublishSubject<List<Fueling>> result = PublishSubject.create();
        try {
            profileHttpInterface.getFuelings().enqueue(new Callback<List<Fueling>>() {
                @Override
                public void onResponse(Call<List<Fueling>> call, Response<List<Fueling>> response) {
                    ProfileService.this.onNext(result, response);
                }

                @Override
                public void onFailure(Call<List<Fueling>> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> deleteUser() {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            profileHttpInterface.deleteUser().enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    /**
     * Hands out the shared subject itself rather than a new observable, so every caller sees the
     * same logout events.
     */
    public PublishSubject<ActiveSession> listenLogoutUser() {
        return logoutUser;
    }

    // Refreshes the Firebase token every hour and logs in again with it
    private void scheduleTokenRefresh() {
        // Initial delay and period are both one hour, so the first refresh comes an hour after
        // construction and later ones follow hourly on the single scheduler thread.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Each refreshed token triggers login(), whose returned observable is not
                // subscribed to here; login logs its own HTTP failures. The onErrorResumeNext
                // turns a failed refresh into an empty completion after logging, so the bare
                // subscribe() never receives an error it has no handler for.
                firebaseService.tokenRefresh()
                        .doOnNext(refreshed -> login())
                        .doOnError(throwable -> logService.logException(ProfileService.this, throwable))
                        .onErrorResumeNext(Observable.empty())
                        .subscribe();
            }
        }, 1, 1, TimeUnit.HOURS);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<MessageResponse> sendReport(ErrorReport errorReport) {
        // The one-line methods in this class hand the Retrofit call to DefaultHttpCallBack when
        // the response has a body, or to DefaultHttpCallBackVoid, which surfaces it as
        // ResponseNoBody, instead of building a subject by hand.
        return DefaultHttpCallBack.create(profileHttpInterface.errorReport(errorReport));
    }

    public String getTemporaryFirstName() {
        return temporaryFirstName;
    }

    public void setTemporaryFirstName(String temporaryFirstName) {
        this.temporaryFirstName = temporaryFirstName;
    }

    public String getTemporaryPostalAddress() {
        return temporaryPostalAddress;
    }

    public void setTemporaryPostalAddress(String temporaryPostalAddress) {
        this.temporaryPostalAddress = temporaryPostalAddress;
    }

    public String getTemporaryLastName() {
        return temporaryLastName;
    }

    public void setTemporaryLastName(String temporaryLastName) {
        this.temporaryLastName = temporaryLastName;
    }

    public String getTemporaryCompanyName() {
        return temporaryCompanyName;
    }

    public void setTemporaryCompanyName(String temporaryCompanyName) {
        this.temporaryCompanyName = temporaryCompanyName;
    }

    public String getTemporaryZipCode() {
        return temporaryZipCode;
    }

    public void setTemporaryZipCode(String temporaryZipCode) {
        this.temporaryZipCode = temporaryZipCode;
    }

    public String getTemporaryCountryCode() {
        return temporaryCountryCode;
    }

    public void setTemporaryCountryCode(String temporaryCountryCode) {
        this.temporaryCountryCode = temporaryCountryCode;
    }

    public String getTemporaryCity() {
        return temporaryCity;
    }

    public void setTemporaryCity(String temporaryCity) {
        this.temporaryCity = temporaryCity;
    }

    public String getTemporaryEmail() {
        return temporaryEmail;
    }

    public void setTemporaryEmail(String temporaryEmail) {
        this.temporaryEmail = temporaryEmail;
    }

    public BillAddress getCachedBillingData() {
        return cachedBillingData;
    }

    public boolean isNotRegistered() {
        // The checks short-circuit in order, so isAnonymous is only called once the current user
        // is known to be non-null; a missing token, a missing user or an anonymous user all count
        // as not registered.
        return userPreferencesService.getFirebaseToken() == null || firebaseService.getCurrentUser() == null || firebaseService.getCurrentUser().isAnonymous();
    }

    public boolean isRegistered() {
        return !isNotRegistered();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<Reservation>> cancelReservation(List<Long> fuelingIds) {
        PublishSubject<List<Reservation>> result = PublishSubject.create();
        try {
            profileHttpInterface.cancelReservation(new CancelReservationRequest(fuelingIds)).enqueue(new Callback<List<Reservation>>() {
                @Override
                public void onResponse(Call<List<Reservation>> call, Response<List<Reservation>> response) {
                    ProfileService.this.onNext(result, response);
                }

                @Override
                public void onFailure(Call<List<Reservation>> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    /**
     * Synchronized on the service instance; setSimplePayOrder and clearSimplePayOrder write the
     * field without that lock.
     */
    public synchronized SimplePayOrder getSimplePayOrder() {
        return simplePayOrder;
    }

    /**
     * Requires a non-null order because getOrderId is called on it. An order whose id is null or
     * empty is still stored, but the returned Observable.empty completes at once with no status.
     */
    public Observable<PaymentStatus> setSimplePayOrder(SimplePayOrder simplePayOrder) {
        this.simplePayOrder = simplePayOrder;
        if (StringUtils.isNotEmpty(simplePayOrder.getOrderId())) {
            return firebaseService.addPaymentStatusListener(simplePayOrder.getOrderId());
        }
        return Observable.empty();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<PaymentStatus> observePaymentStatus() {
        // Rebuilds the payment-status stream for the stored order, with the null and empty-id
        // checks that setSimplePayOrder leaves to its caller.
        if (simplePayOrder != null && StringUtils.isNotEmpty(simplePayOrder.getOrderId())) {
            return firebaseService.addPaymentStatusListener(simplePayOrder.getOrderId());
        }
        return Observable.empty();
    }

    public void clearSimplePayOrder() {
        // The listener is removed before the order is dropped because its order id is the key the
        // listener was registered under.
        if (simplePayOrder != null && StringUtils.isNotEmpty(simplePayOrder.getOrderId())) {
            firebaseService.removePaymentStatusListener(simplePayOrder.getOrderId());
        }
        simplePayOrder = null;
        // Clearing the order also wipes the billing form values, so the next payment starts from
        // the reset defaults.
        resetTemporaryData();
    }

    public boolean isTemporaryBillingType() {
        return temporaryBillingType;
    }

    public void setTemporaryBillingType(boolean temporaryBillingType) {
        this.temporaryBillingType = temporaryBillingType;
    }

    /**
     * Every string becomes an empty string rather than null and the billing type becomes true; for
     * example getTemporaryCompanyTaxNumber returns "" afterwards instead of its initial null.
     */
    public void resetTemporaryData() {
        setTemporaryEmail("");
        setTemporaryFirstName("");
        setTemporaryLastName("");
        setTemporaryPostalAddress("");
        setTemporaryZipCode("");
        setTemporaryCountryCode("");
        setTemporaryCity("");
        setTemporaryCompanyName("");
        setTemporaryBillingType(true);
        setTemporaryCompanyTaxNumber("");
    }

    public String getTemporaryCompanyTaxNumber() {
        return temporaryCompanyTaxNumber;
    }

    public void setTemporaryCompanyTaxNumber(String temporaryCompanyTaxNumber) {
        this.temporaryCompanyTaxNumber = temporaryCompanyTaxNumber;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> chooseCreditCardForOneClickPayment(CreditCardOneClickPayment creditCardOneClickPayment) {
        // Void-response endpoints go through DefaultHttpCallBackVoid, so subscribers receive
        // ResponseNoBody rather than a parsed body.
        return DefaultHttpCallBackVoid.create(profileHttpInterface.chooseCreditCardForOneClickPayment(creditCardOneClickPayment));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<PayWithOneClickResponse> payWithOneClick(OneClickPayCreditCardRequest oneClickPayCreditCardRequest) {
        return DefaultHttpCallBack.create(profileHttpInterface.payWithOneClick(oneClickPayCreditCardRequest));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<CreditCard>> getStationCreditCards() {
        return DefaultHttpCallBack.create(profileHttpInterface.getStationCreditCards());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<StartFuelResponse> startFuel(StartFuelRequest startFuelRequest) {
        return DefaultHttpCallBack.create(profileHttpInterface.startFuel(startFuelRequest));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<PayWithOneClickResponse> startFuelAutoPay(StartFuelAutoPayRequest startFuelAutoPayRequest) {
        return DefaultHttpCallBack.create(profileHttpInterface.startFuelAutoPay(startFuelAutoPayRequest));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<RegisterCardResponse> registerCard() {
        return DefaultHttpCallBack.create(profileHttpInterface.registerCreditCard());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> deleteCard(long creditCardId) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.deleteCreditCard(creditCardId));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> sendUserSettings(@Body SendUserSettingsRequest sendUserSettingsRequest) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.sendUserSettings(sendUserSettingsRequest));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> stopFuel(String transactionId) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.stopFuel(transactionId));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> deleteAddress(long id) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.deleteAddress(id));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> checkFuelingPointState(CheckFuelingPointStateRequest checkFuelingPointStateRequest) {
        // This is the only call here that goes through fuelingPointHttpInterface rather than the
        // profile interface.
        return DefaultHttpCallBackVoid.create(fuelingPointHttpInterface.checkFuelingPointState(checkFuelingPointStateRequest));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<BillAddress> taxVerify(String tax) {
        PublishSubject<BillAddress> result = PublishSubject.create();
        try {
            profileHttpInterface.taxVerify(tax)
                    .enqueue(new Callback<BillAddress>() {
                        @Override
                        public void onResponse(Call<BillAddress> call, Response<BillAddress> response) {
                            ProfileService.this.onNext(result, response);
                            // Shares the billing cache with getSelectedBillAddress, so a
                            // tax-number lookup replaces whatever address was cached before, with
                            // the same write-after-notify order.
                            cachedBillingData = response.body();
                        }

                        @Override
                        public void onFailure(Call<BillAddress> call, Throwable t) {
                            logService.logException(this, t);
                            result.onError(t);
                        }
                    });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<UserCar>> getUserCars() {
        PublishSubject<List<UserCar>> result = PublishSubject.create();
        try {
            profileHttpInterface.getlicenseplates().enqueue(new Callback<List<UserCar>>() {
                @Override
                public void onResponse(Call<List<UserCar>> call, Response<List<UserCar>> response) {
                    ProfileService.this.onNext(result, response);
                }

                @Override
                public void onFailure(Call<List<UserCar>> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            // Here a setup failure is both logged and sent to the subject, so the caller's
            // subscription ends with the error.
            logService.logException(this, e);
            result.onError(e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> saveUserCar(UserCar userCar) {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            profileHttpInterface.sendlicenseplate(userCar).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<UserCar> getSelectedUserCar() {
        PublishSubject<UserCar> result = PublishSubject.create();
        try {
            // Emits only the first car flagged as default and ignores the rest; for example, with
            // cars [A not default, B default, C default] only B is emitted, and with no default
            // car nothing is emitted. Errors from getUserCars are forwarded to the returned
            // subject.
            getUserCars().subscribe(userCars -> {
                for (UserCar userCar : userCars) {
                    if (userCar.isDefaultPlateAsBoolean()) {
                        result.onNext(userCar);
                        break;
                    }
                }
            }, result::onError);
        } catch (Exception e) {
            // Logged and passed on, the same as the setup errors in getUserCars.
            logService.logException(this, e);
            result.onError(e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> deleteUserCar(long licensePlateId) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.deleteLicensePlate(licensePlateId));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<List<FuelCard>> getFuelCards() {
        PublishSubject<List<FuelCard>> result = PublishSubject.create();
        try {
            profileHttpInterface.getFuelCards().enqueue(new Callback<List<FuelCard>>() {
                @Override
                public void onResponse(Call<List<FuelCard>> call, Response<List<FuelCard>> response) {
                    ProfileService.this.onNext(result, response);
                }

                @Override
                public void onFailure(Call<List<FuelCard>> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
            // Logged and passed on as in getUserCars, so a setup failure reaches the caller as an
            // error.
            result.onError(e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> saveFuelCard(FuelCard fuelCard) {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        try {
            profileHttpInterface.sendFuelCard(fuelCard).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    ProfileService.this.onNextVoid(result, response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    logService.logException(this, t);
                    result.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return result;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> deleteFuelCard(Long fuelCardId) {
        return DefaultHttpCallBackVoid.create(profileHttpInterface.deleteFuelCard(fuelCardId));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public Observable<ResponseNoBody> sendMarketing() {
        // The marketing consent flag is read from preferences when this is called, so it sends
        // whatever value is stored at that moment.
        return DefaultHttpCallBackVoid.create(privacyPolicyHttpInterface.sendMarketing(new SendMarketingWrapper(userPreferencesService.isPrivacyPolicyMarketingEnabled())));
    }
}
