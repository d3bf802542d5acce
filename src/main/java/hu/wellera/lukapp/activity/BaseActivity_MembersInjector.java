/*
 * Fills the service fields of a BaseActivity, or of any subclass passed in, from 22 providers. The
 * constructor and the create factory only store the providers. Nothing is resolved until
 * injectMembers runs: it calls get() once on each provider and hands the value to the matching
 * static inject method, which writes the field directly. The static methods can also be called on
 * their own to set a single field without the other 21 providers. Because fields are assigned
 * directly, each target field on BaseActivity must be reachable from this package.
 */
package hu.wellera.lukapp.activity;

import dagger.MembersInjector;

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

import javax.inject.Provider;

/**
 * Holds one provider per injected field; the providers are final, so an instance always injects
 * from the same set.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Provider fields are read only in injectMembers and are asked again on every call, so whether
   * two activities share one service object depends on the provider, not on this class.
   */
  private final Provider<FirebaseService> firebaseServiceProvider;

  private final Provider<LogService> logServiceProvider;

  private final Provider<OneSignalService> oneSignalServiceProvider;

  private final Provider<OpenActivityService> openActivityServiceProvider;

  private final Provider<ProgressPopupService> progressPopupServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<GoogleService> googleServiceProvider;

  private final Provider<FacebookService> facebookServiceProvider;

  private final Provider<ActivityService> activityServiceProvider;

  private final Provider<SnackbarService> snackbarServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<DiscountCodeService> discountCodeServiceProvider;

  private final Provider<ExceptionMessageService> exceptionMessageServiceProvider;

  private final Provider<NewsService> newsServiceProvider;

  private final Provider<InitService> initServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<HelpService> helpServiceProvider;

  private final Provider<AboutService> aboutServiceProvider;

  private final Provider<RequestManagerService> requestManagerServiceProvider;

  /**
   * The sys prefix is kept in the field, parameter and method names so all of them line up with
   * BaseActivity.sysSystemInfoService.
   */
  private final Provider<SystemInfoService> sysSystemInfoServiceProvider;

  private final Provider<PopupService> popupServiceProvider;

  /**
   * Stores the 22 providers without calling them or checking them for null; a null provider shows
   * up only later, as a NullPointerException from injectMembers. Each parameter has its own
   * service type, so passing two of them out of order fails to compile instead of crossing fields.
   */
  public BaseActivity_MembersInjector(
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<OneSignalService> oneSignalServiceProvider,
      Provider<OpenActivityService> openActivityServiceProvider,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<GoogleService> googleServiceProvider,
      Provider<FacebookService> facebookServiceProvider,
      Provider<ActivityService> activityServiceProvider,
      Provider<SnackbarService> snackbarServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<StationService> stationServiceProvider,
      Provider<DiscountCodeService> discountCodeServiceProvider,
      Provider<ExceptionMessageService> exceptionMessageServiceProvider,
      Provider<NewsService> newsServiceProvider,
      Provider<InitService> initServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<HelpService> helpServiceProvider,
      Provider<AboutService> aboutServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<SystemInfoService> sysSystemInfoServiceProvider,
      Provider<PopupService> popupServiceProvider) {
    // Assignments only; no provider is resolved here, so building the injector costs nothing
    // beyond storing references.
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.oneSignalServiceProvider = oneSignalServiceProvider;
    this.openActivityServiceProvider = openActivityServiceProvider;
    this.progressPopupServiceProvider = progressPopupServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.googleServiceProvider = googleServiceProvider;
    this.facebookServiceProvider = facebookServiceProvider;
    this.activityServiceProvider = activityServiceProvider;
    this.snackbarServiceProvider = snackbarServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.discountCodeServiceProvider = discountCodeServiceProvider;
    this.exceptionMessageServiceProvider = exceptionMessageServiceProvider;
    this.newsServiceProvider = newsServiceProvider;
    this.initServiceProvider = initServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.helpServiceProvider = helpServiceProvider;
    this.aboutServiceProvider = aboutServiceProvider;
    this.requestManagerServiceProvider = requestManagerServiceProvider;
    this.sysSystemInfoServiceProvider = sysSystemInfoServiceProvider;
    this.popupServiceProvider = popupServiceProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor and nothing added, so both
   * ways of building the injector behave alike.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<OneSignalService> oneSignalServiceProvider,
      Provider<OpenActivityService> openActivityServiceProvider,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<GoogleService> googleServiceProvider,
      Provider<FacebookService> facebookServiceProvider,
      Provider<ActivityService> activityServiceProvider,
      Provider<SnackbarService> snackbarServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<StationService> stationServiceProvider,
      Provider<DiscountCodeService> discountCodeServiceProvider,
      Provider<ExceptionMessageService> exceptionMessageServiceProvider,
      Provider<NewsService> newsServiceProvider,
      Provider<InitService> initServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<HelpService> helpServiceProvider,
      Provider<AboutService> aboutServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<SystemInfoService> sysSystemInfoServiceProvider,
      Provider<PopupService> popupServiceProvider) {
    // A new injector is returned on every call; no instance is cached or shared.
    return new BaseActivity_MembersInjector(
        firebaseServiceProvider,
        logServiceProvider,
        oneSignalServiceProvider,
        openActivityServiceProvider,
        progressPopupServiceProvider,
        profileServiceProvider,
        googleServiceProvider,
        facebookServiceProvider,
        activityServiceProvider,
        snackbarServiceProvider,
        userPreferencesServiceProvider,
        stationServiceProvider,
        discountCodeServiceProvider,
        exceptionMessageServiceProvider,
        newsServiceProvider,
        initServiceProvider,
        locationServiceProvider,
        helpServiceProvider,
        aboutServiceProvider,
        requestManagerServiceProvider,
        sysSystemInfoServiceProvider,
        popupServiceProvider);
  }

  /**
   * Resolves and assigns the fields in a fixed order, Firebase first and popup last. Each provider
   * is asked only when its own field is reached, so if a get() throws, the fields before it are
   * already set and those after it keep their old values. A null returned by a provider is stored
   * as is.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // A subclass instance is handled through its BaseActivity type, so only the fields declared on
    // BaseActivity are set. Running injection again on the same activity overwrites every field
    // with a fresh get() result.
    injectFirebaseService(instance, firebaseServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
    injectOneSignalService(instance, oneSignalServiceProvider.get());
    injectOpenActivityService(instance, openActivityServiceProvider.get());
    injectProgressPopupService(instance, progressPopupServiceProvider.get());
    injectProfileService(instance, profileServiceProvider.get());
    injectGoogleService(instance, googleServiceProvider.get());
    injectFacebookService(instance, facebookServiceProvider.get());
    injectActivityService(instance, activityServiceProvider.get());
    injectSnackbarService(instance, snackbarServiceProvider.get());
    injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
    injectStationService(instance, stationServiceProvider.get());
    injectDiscountCodeService(instance, discountCodeServiceProvider.get());
    injectExceptionMessageService(instance, exceptionMessageServiceProvider.get());
    injectNewsService(instance, newsServiceProvider.get());
    injectInitService(instance, initServiceProvider.get());
    injectLocationService(instance, locationServiceProvider.get());
    injectHelpService(instance, helpServiceProvider.get());
    injectAboutService(instance, aboutServiceProvider.get());
    injectRequestManagerService(instance, requestManagerServiceProvider.get());
    injectSysSystemInfoService(instance, sysSystemInfoServiceProvider.get());
    injectPopupService(instance, popupServiceProvider.get());
  }

  /**
   * Each static inject method writes exactly one field and does nothing else: no null check, no
   * return value and no call back into the activity.
   */
  public static void injectFirebaseService(
      BaseActivity instance, FirebaseService firebaseService) {
    // The field is assigned directly, so BaseActivity.firebaseService must not be private; making
    // it private would stop this line from compiling, and the same holds for every field below.
    instance.firebaseService = firebaseService;
  }

  /**
   * Same pattern as above; the remaining inject methods differ only in the field they set.
   */
  public static void injectLogService(BaseActivity instance, LogService logService) {
    instance.logService = logService;
  }

  public static void injectOneSignalService(
      BaseActivity instance, OneSignalService oneSignalService) {
    instance.oneSignalService = oneSignalService;
  }

  public static void injectOpenActivityService(
      BaseActivity instance, OpenActivityService openActivityService) {
    instance.openActivityService = openActivityService;
  }

  public static void injectProgressPopupService(
      BaseActivity instance, ProgressPopupService progressPopupService) {
    instance.progressPopupService = progressPopupService;
  }

  public static void injectProfileService(BaseActivity instance,
      ProfileService profileService) {
    instance.profileService = profileService;
  }

  public static void injectGoogleService(BaseActivity instance,
      GoogleService googleService) {
    instance.googleService = googleService;
  }

  public static void injectFacebookService(BaseActivity instance,
      FacebookService facebookService) {
    instance.facebookService = facebookService;
  }

  public static void injectActivityService(BaseActivity instance,
      ActivityService activityService) {
    instance.activityService = activityService;
  }

  public static void injectSnackbarService(BaseActivity instance,
      SnackbarService snackbarService) {
    instance.snackbarService = snackbarService;
  }

  public static void injectUserPreferencesService(BaseActivity instance,
      UserPreferencesService userPreferencesService) {
    instance.userPreferencesService = userPreferencesService;
  }

  public static void injectStationService(BaseActivity instance,
      StationService stationService) {
    instance.stationService = stationService;
  }

  public static void injectDiscountCodeService(BaseActivity instance,
      DiscountCodeService discountCodeService) {
    instance.discountCodeService = discountCodeService;
  }

  public static void injectExceptionMessageService(BaseActivity instance,
      ExceptionMessageService exceptionMessageService) {
    instance.exceptionMessageService = exceptionMessageService;
  }

  public static void injectNewsService(BaseActivity instance,
      NewsService newsService) {
    instance.newsService = newsService;
  }

  public static void injectInitService(BaseActivity instance,
      InitService initService) {
    instance.initService = initService;
  }

  public static void injectLocationService(BaseActivity instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }

  public static void injectHelpService(BaseActivity instance, HelpService helpService) {
    instance.helpService = helpService;
  }

  public static void injectAboutService(BaseActivity instance,
      AboutService aboutService) {
    instance.aboutService = aboutService;
  }

  public static void injectRequestManagerService(BaseActivity instance,
      RequestManagerService requestManagerService) {
    instance.requestManagerService = requestManagerService;
  }

  /**
   * Writes sysSystemInfoService; the type is SystemInfoService while the name keeps the sys
   * prefix.
   */
  public static void injectSysSystemInfoService(BaseActivity instance,
      SystemInfoService sysSystemInfoService) {
    instance.sysSystemInfoService = sysSystemInfoService;
  }

  /**
   * Last field set by injectMembers, so it is the one left unset whenever any earlier provider
   * throws.
   */
  public static void injectPopupService(BaseActivity instance,
      PopupService popupService) {
    instance.popupService = popupService;
  }
}
