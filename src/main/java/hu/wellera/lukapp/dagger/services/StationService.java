/*
 * Fetches station lists and single stations over HTTP, near a given location or the user's saved
 * one, and returns the results as observables. The station list is cached in memory. The first
 * getStations call fetches it and fills the cache, and later calls replay the cache after a short
 * delay. addStationsUpdateListener clears the cache when the remote update date is newer than the
 * last fetch, so the next call fetches again. SimplePay payment requests are passed straight to
 * DefaultHttpCallBack.
 */
package hu.wellera.lukapp.dagger.services;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.internal.model.ImmutableList;

import hu.wellera.lukapp.http.StationHttpInterface;
import hu.wellera.lukapp.models.SimplePayPaymentV2Request;
import hu.wellera.lukapp.models.SimplePayPaymentV2Response;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.models.UserLocation;
import hu.wellera.lukapp.util.DefaultHttpCallBack;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StationService extends HttpService {

    private final UserPreferencesService userPreferencesService;
    private final StationHttpInterface stationHttpInterface;
    private final FirebaseService firebaseService;

    public StationService(StationHttpInterface stationHttpInterface, UserPreferencesService userPreferencesService, LogService logService,
                          FirebaseService firebaseService) {
        super(logService);
        this.stationHttpInterface = stationHttpInterface;
        this.userPreferencesService = userPreferencesService;
        this.firebaseService = firebaseService;
    }

    /**
     * Time of the last station list response; it is null until the first response, which keeps the
     * update listener from clearing the cache.
     */
    Date lastStationUpdateTime;
    /**
     * An empty list means nothing is cached, which makes getStations go to the network.
     */
    List<Station> cachedStations = new ArrayList<>();

    /**
     * Callers get an ImmutableList built from the cache rather than the mutable field.
     */
    public List<Station> getCachedStations() {
        return ImmutableList.from(cachedStations);
    }

    public Observable<List<Station>> getStationsFromUserLastLocation() {
        UserLocation userLocation = userPreferencesService.getUserLocation();
        return getStations(userLocation.getLat(), userLocation.getLon());
    }

    public Observable<Station> getStationWithUserLastLocation(int stationId) {
        UserLocation userLocation = userPreferencesService.getUserLocation();
        return getStation(stationId, userLocation.getLat(), userLocation.getLon());
    }

    /**
     * Returns a PublishSubject that emits one list later, either from the network or from the
     * cache. A PublishSubject delivers only to subscribers attached at emission time, so the
     * caller must subscribe right after the call.
     */
    public Observable<List<Station>> getStations(double lat, double lon) {
        PublishSubject<List<Station>> stationsUpdateObservable = PublishSubject.create();
        try {
            if (cachedStations.isEmpty()) {
                // This internal subscriber copies the first fetched list into the cache; the
                // lambda parameter shadows the field. onErrorResumeNext keeps a failed fetch from
                // reaching this subscriber as an unhandled error.
                stationsUpdateObservable.doOnNext(cachedStations -> this.cachedStations = cachedStations)
                        .onErrorResumeNext(Observable.empty())
                        .subscribe();
                stationHttpInterface.getStations(lat, lon).enqueue(new Callback<List<Station>>() {
                    @Override
                    public void onResponse(Call<List<Station>> call, Response<List<Station>> response) {
                        // Recorded on any response, before it is passed on, so the update listener
                        // can compare against it.
                        lastStationUpdateTime = Calendar.getInstance().getTime();
                        onNext(stationsUpdateObservable, response);
                    }

                    @Override
                    public void onFailure(Call<List<Station>> call, Throwable t) {
                        logService.logException(this, t);
                        stationsUpdateObservable.onError(t);
                    }
                });
            } else {
                // The one-second delay, posted on the main looper, gives the caller time to
                // subscribe before the cached list is emitted.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    stationsUpdateObservable.onNext(cachedStations);
                }, 1000);
            }
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return stationsUpdateObservable;
    }

    /**
     * Maps each remote update date to a boolean. It emits true, after clearing the cache, only
     * when the user is logged in and the date is later than lastStationUpdateTime; otherwise it
     * emits false. Example: a last fetch at t=100 with a remote date of t=105 gives true, and a
     * remote date of t=95 gives false. Errors from the remote source are logged and not passed on.
     */
    public PublishSubject<Boolean> addStationsUpdateListener() {
        PublishSubject<Boolean> stationUpdateListener = PublishSubject.create();
        firebaseService.addStationsUpdateListener().subscribe(lastUpdateDate -> {
            if (firebaseService.isUserLoggedIn() && lastStationUpdateTime != null && lastUpdateDate != null && lastStationUpdateTime.before(lastUpdateDate)) {
                cachedStations.clear();
                stationUpdateListener.onNext(true);
            } else {
                stationUpdateListener.onNext(false);
            }
        }, throwable -> {
            logService.logException(this, throwable);
        });
        return stationUpdateListener;
    }

    /**
     * Fetches one station on each call, with no caching. The response goes through the inherited
     * onNext helper, and failures are logged and emitted as errors.
     */
    public Observable<Station> getStation(int stationId, double lat, double lon) {
        PublishSubject<Station> station = PublishSubject.create();
        try {
            stationHttpInterface.getStation(stationId, lat, lon).enqueue(new Callback<Station>() {
                @Override
                public void onResponse(Call<Station> call, Response<Station> response) {
                    onNext(station, response);
                }

                @Override
                public void onFailure(Call<Station> call, Throwable t) {
                    logService.logException(this, t);
                    station.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return station;
    }

    /**
     * Not cached; the HTTP call is wrapped directly by DefaultHttpCallBack.
     */
    public Observable<SimplePayPaymentV2Response> requestSimplePayPaymentV2(long orderId, boolean isWebSitePayment, boolean onlySdkPayment,
                                                                            SimplePayPaymentV2Request request) {
        return DefaultHttpCallBack.create(stationHttpInterface.requestSimplePayPayment(orderId, isWebSitePayment, onlySdkPayment, request));
    }
}
