/*
 * Supplies the app-wide services to a Dagger component. Each @Provides method builds one service
 * from the Context held by the module and from other bindings that Dagger resolves first, so a
 * service is never built before its dependencies. @Singleton makes the component keep one instance
 * per binding, so every service that takes a LogService or a UserPreferencesService shares the
 * same object. The http interfaces, FirebaseService and OkHttpClient are not bound in this class
 * and have to be bound elsewhere in the same component.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;
import android.location.LocationManager;

import dagger.Provides;

import hu.wellera.lukapp.dagger.services.AboutService;
import hu.wellera.lukapp.dagger.services.ActivityService;
import hu.wellera.lukapp.dagger.services.DiscountCodeService;
import hu.wellera.lukapp.dagger.services.ExceptionMessageService;
import hu.wellera.lukapp.dagger.services.FacebookService;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.GoogleService;
import hu.wellera.lukapp.dagger.services.HelpService;
import hu.wellera.lukapp.dagger.services.InitService;
import hu.wellera.lukapp.dagger.services.LocationService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.NewsService;
import hu.wellera.lukapp.dagger.services.OneSignalService;
import hu.wellera.lukapp.dagger.services.OpenActivityService;
import hu.wellera.lukapp.dagger.services.PopupService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.dagger.services.SnackbarService;
import hu.wellera.lukapp.dagger.services.StationService;
import hu.wellera.lukapp.dagger.services.SystemInfoService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.http.DiscountCodeHttpInterface;
import hu.wellera.lukapp.http.FuelingPointHttpInterface;
import hu.wellera.lukapp.http.InitHttpInterface;
import hu.wellera.lukapp.http.OneSignalHttpInterface;
import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.http.SessionHttpInterface;
import hu.wellera.lukapp.http.StationHttpInterface;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@dagger.Module
public class ApplicationModule {

    /**
     * The Context given at construction. provideApplicationContext hands out this same object, and
     * provideUserPreferencesService and provideLocationManager read the field directly, so all of
     * them see one Context.
     */
    private final Context context;

    /**
     * Dagger cannot create this module itself, because it has no no-argument constructor, so the
     * instance has to be built with the Context and handed to the component.
     */
    public ApplicationModule(Context context) {
        this.context = context;
    }

    /**
     * Binds Context for the whole graph; every provider below that takes a Context parameter, such
     * as ProfileService or SystemInfoService, receives this object.
     */
    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return this.context;
    }

    /**
     * Looks up the system location service on the stored Context and casts it. If getSystemService
     * returned null, the factory's non-null check would throw when the binding is first requested.
     */
    @Provides
    @Singleton
    public LocationManager provideLocationManager() {
        return (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    @Singleton
    public LogService provideLogService() {
        return new LogService();
    }

    /**
     * Dagger builds each of the five arguments before this call. For example, asking for
     * OneSignalService first creates UserPreferencesService from the module's Context, then
     * OpenActivityService and LogService.
     */
    @Provides
    @Singleton
    public OneSignalService provideOneSignalService(Context context, UserPreferencesService userPreferencesService,
                                             OneSignalHttpInterface oneSignalHttpInterface, OpenActivityService openActivityService,
                                             LogService logService) {
        return new OneSignalService(context, userPreferencesService, oneSignalHttpInterface, openActivityService, logService);
    }

    @Provides @Singleton
    public OpenActivityService provideOpenActivityService() {
        return new OpenActivityService();
    }

    @Provides @Singleton
    public GoogleService provideGoogleService() {
        return new GoogleService();
    }

    @Provides @Singleton
    public ProgressPopupService provideProgressPopupService(UserPreferencesService userPreferencesService, LogService logService) {
        return new ProgressPopupService(userPreferencesService, logService);
    }

    /**
     * The widest provider here, with eight arguments. The four http interfaces and FirebaseService
     * come from bindings outside this class, and the resulting ProfileService is in turn passed to
     * NewsService.
     */
    @Provides @Singleton
    public ProfileService provideProfileService(Context context, FirebaseService firebaseService, UserPreferencesService userPreferencesService, SessionHttpInterface sessionHttpInterface,
                                         ProfileHttpInterface profileHttpInterface, FuelingPointHttpInterface fuelingPointHttpInterface, PrivacyPolicyHttpInterface privacyPolicyHttpInterface,
                                         LogService logService) {
        return new ProfileService(context, firebaseService, userPreferencesService, sessionHttpInterface, profileHttpInterface, fuelingPointHttpInterface, privacyPolicyHttpInterface, logService);
    }

    @Provides @Singleton
    public ActivityService provideActivityService() {
        return new ActivityService();
    }

    /**
     * Uses the field rather than a Context parameter; it is the same object that
     * provideApplicationContext binds.
     */
    @Provides @Singleton
    public UserPreferencesService provideUserPreferencesService() {
        return new UserPreferencesService(context);
    }

    @Provides @Singleton
    public SnackbarService provideSnackbarService() {
        return new SnackbarService();
    }

    @Provides @Singleton
    public FacebookService provideFacebookService() {
        return new FacebookService();
    }

    /**
     * SystemInfoService comes from provideSystemInfoService below; FirebaseService is bound
     * outside this class.
     */
    @Provides @Singleton
    public ExceptionMessageService provideExceptionMessageService(FirebaseService firebaseService, SystemInfoService systemInfoService) {
        return new ExceptionMessageService(firebaseService, systemInfoService);
    }

    @Provides @Singleton
    public LocationService provideLocationService(LogService logService) {
        return new LocationService(logService);
    }

    /**
     * Wraps the component's OkHttpClient. NewsService and InitService then receive this
     * RequestManagerService through their own providers.
     */
    @Provides @Singleton
    public RequestManagerService provideRequestManagerService(Context context, OkHttpClient okHttpClient) {
        return new RequestManagerService(context, okHttpClient);
    }

    /**
     * Building NewsService pulls in a chain: ProfileService with its http interfaces, and
     * RequestManagerService with its OkHttpClient.
     */
    @Provides @Singleton
    public NewsService provideNewsService(ProgressPopupService progressPopupService, UserPreferencesService userPreferencesService,
                                   ProfileService profileService, RequestManagerService requestManagerService, LogService logService) {
        return new NewsService(progressPopupService, userPreferencesService, profileService, requestManagerService, logService);
    }

    @Provides @Singleton
    public StationService provideStationService(StationHttpInterface stationHttpInterface, UserPreferencesService userPreferencesService, LogService logService,
                                         FirebaseService firebaseService) {
        return new StationService(stationHttpInterface, userPreferencesService, logService, firebaseService);
    }

    @Provides @Singleton
    public DiscountCodeService provideDiscountCodeService(Context context, DiscountCodeHttpInterface discountCodeHttpInterface, LogService logService) {
        return new DiscountCodeService(context, discountCodeHttpInterface, logService);
    }

    /**
     * Combines services built in this module with InitHttpInterface, which is bound elsewhere.
     */
    @Provides @Singleton
    public InitService provideInitService(ProgressPopupService progressPopupService, UserPreferencesService userPreferencesService,
                                   RequestManagerService requestManagerService, InitHttpInterface initHttpInterface, LogService logService) {
        return new InitService(progressPopupService, userPreferencesService, requestManagerService, initHttpInterface, logService);
    }

    @Provides @Singleton
    public HelpService provideHelpService(ProgressPopupService progressPopupService, UserPreferencesService userPreferencesService) {
        return new HelpService(progressPopupService, userPreferencesService);
    }

    @Provides @Singleton
    public AboutService provideAboutService(ProgressPopupService progressPopupService, UserPreferencesService userPreferencesService, LogService logService) {
        return new AboutService(progressPopupService, userPreferencesService, logService);
    }

    @Provides @Singleton
    public SystemInfoService provideSystemInfoService(Context context, LogService logService) {
        return new SystemInfoService(context, logService);
    }

    @Provides @Singleton
    public PopupService providePopupService(LogService logService) {
        return new PopupService(logService);
    }

}
