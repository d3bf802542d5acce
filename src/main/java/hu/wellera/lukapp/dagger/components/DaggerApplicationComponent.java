/*
 * Wires the application's services together and hands them to activities derived from
 * BaseActivity. Builder collects four modules, creating the three optional ones with their
 * no-argument constructors and requiring an ApplicationModule. The private constructor then runs
 * initialize, which chains each module's factories into providers in dependency order. Every
 * provider is wrapped by DoubleCheck, so its object is made on the first get() and that same
 * object is returned by later calls on this component. inject then pulls one instance of each
 * service the activity needs through those providers and sets it on the activity.
 */
package hu.wellera.lukapp.dagger.components;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.activity.BaseActivity_MembersInjector;
import hu.wellera.lukapp.dagger.modules.ApplicationModule;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideAboutServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideActivityServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideApplicationContextFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideDiscountCodeServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideExceptionMessageServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideFacebookServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideGoogleServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideHelpServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideInitServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideLocationServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideLogServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideNewsServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideOneSignalServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideOpenActivityServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvidePopupServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideProfileServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideProgressPopupServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideRequestManagerServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideSnackbarServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideStationServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideSystemInfoServiceFactory;
import hu.wellera.lukapp.dagger.modules.ApplicationModule_ProvideUserPreferencesServiceFactory;
import hu.wellera.lukapp.dagger.modules.FirebaseModule;
import hu.wellera.lukapp.dagger.modules.FirebaseModule_ProvideStationStatesServiceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideBasicAuthInterceptorFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideDiscountCodeHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideFuelingPointHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideHttpClientFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideInitHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideProfileHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideSessionHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.HttpModule_ProvideStationHttpInterfaceFactory;
import hu.wellera.lukapp.dagger.modules.OneSignalNetModule;
import hu.wellera.lukapp.dagger.modules.OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory;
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
import hu.wellera.lukapp.dagger.services.interceptor.BasicAuthInterceptor;
import hu.wellera.lukapp.http.DiscountCodeHttpInterface;
import hu.wellera.lukapp.http.FuelingPointHttpInterface;
import hu.wellera.lukapp.http.InitHttpInterface;
import hu.wellera.lukapp.http.OneSignalHttpInterface;
import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.http.SessionHttpInterface;
import hu.wellera.lukapp.http.StationHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds one provider field per binding. Each field is assigned once in initialize and only read
 * afterwards, so one component instance is the scope of every cached service. Two components built
 * separately hold two independent sets of services.
 */
@SuppressWarnings("cast")
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<AboutService> provideAboutServiceProvider;

  private Provider<ActivityService> provideActivityServiceProvider;

  /**
   * Supplies the Context taken from the ApplicationModule. The HTTP client, OneSignal, profile,
   * discount code, system info and request manager services all receive it through this one
   * provider.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Used only as an input to the HTTP client provider; no activity field receives it directly.
   */
  private Provider<BasicAuthInterceptor> provideBasicAuthInterceptorProvider;

  private Provider<DiscountCodeHttpInterface> provideDiscountCodeHttpInterfaceProvider;

  private Provider<DiscountCodeService> provideDiscountCodeServiceProvider;

  private Provider<ExceptionMessageService> provideExceptionMessageServiceProvider;

  private Provider<FacebookService> provideFacebookServiceProvider;

  private Provider<FuelingPointHttpInterface> provideFuelingPointHttpInterfaceProvider;

  private Provider<GoogleService> provideGoogleServiceProvider;

  private Provider<HelpService> provideHelpServiceProvider;

  /**
   * One shared OkHttpClient per component. Every HTTP interface provider in initialize, including
   * the OneSignal one, takes this same provider, and so does the request manager service, so all
   * of them end up with a single client instance.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<InitHttpInterface> provideInitHttpInterfaceProvider;

  private Provider<InitService> provideInitServiceProvider;

  private Provider<LocationService> provideLocationServiceProvider;

  private Provider<LogService> provideLogServiceProvider;

  private Provider<NewsService> provideNewsServiceProvider;

  private Provider<OneSignalHttpInterface> provideOneSignalHttpInterfaceProvider;

  private Provider<OneSignalService> provideOneSignalServiceProvider;

  private Provider<OpenActivityService> provideOpenActivityServiceProvider;

  private Provider<PopupService> providePopupServiceProvider;

  private Provider<PrivacyPolicyHttpInterface> providePrivacyPolicyHttpInterfaceProvider;

  private Provider<ProfileHttpInterface> provideProfileHttpInterfaceProvider;

  private Provider<ProfileService> provideProfileServiceProvider;

  private Provider<ProgressPopupService> provideProgressPopupServiceProvider;

  private Provider<RequestManagerService> provideRequestManagerServiceProvider;

  private Provider<SessionHttpInterface> provideSessionHttpInterfaceProvider;

  private Provider<SnackbarService> provideSnackbarServiceProvider;

  private Provider<StationHttpInterface> provideStationHttpInterfaceProvider;

  private Provider<StationService> provideStationServiceProvider;

  /**
   * Yields the FirebaseService. The same provider is passed to injectFirebaseService and is an
   * input to the HTTP client, profile, station and exception message services.
   */
  private Provider<FirebaseService> provideStationStatesServiceProvider;

  private Provider<SystemInfoService> provideSystemInfoServiceProvider;

  private Provider<UserPreferencesService> provideUserPreferencesServiceProvider;

  /**
   * Only Builder.build reaches this constructor, and build never passes a null module, so
   * initialize always has all four modules to draw from.
   */
  @SuppressWarnings("unchecked")
  private DaggerApplicationComponent(
      FirebaseModule firebaseModuleParam,
      HttpModule httpModuleParam,
      OneSignalNetModule oneSignalNetModuleParam,
      ApplicationModule applicationModuleParam) {
    initialize(firebaseModuleParam, httpModuleParam, oneSignalNetModuleParam, applicationModuleParam);
  }

  /**
   * Starting point for creating a component; each call returns a fresh Builder with no modules
   * set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory's create call captures the provider values passed to it at that moment. A
   * provider field must therefore be assigned before any later statement that passes it along. For
   * example, moving the HTTP client assignment below the session interface assignment would hand
   * that factory the still-null field. No service object is built here: every DoubleCheck wrapper
   * defers construction to its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final FirebaseModule firebaseModuleParam,
      final HttpModule httpModuleParam,
      final OneSignalNetModule oneSignalNetModuleParam,
      final ApplicationModule applicationModuleParam) {
    // The log and user preferences providers come first because many later factories, starting
    // with the FirebaseService one, take them as inputs.
    this.provideLogServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideLogServiceFactory.create(applicationModuleParam));
    this.provideUserPreferencesServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideUserPreferencesServiceFactory.create(applicationModuleParam));
    // Needs both providers above and is itself an input to the HTTP client, so it has to be
    // assigned before the client.
    this.provideStationStatesServiceProvider =
        DoubleCheck.provider(
            FirebaseModule_ProvideStationStatesServiceFactory.create(
                firebaseModuleParam,
                provideLogServiceProvider,
                provideUserPreferencesServiceProvider));
    // The context and the basic-auth interceptor are the remaining two inputs the HTTP client
    // needs, so they are set up here, just ahead of it.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
    this.provideBasicAuthInterceptorProvider =
        DoubleCheck.provider(
            HttpModule_ProvideBasicAuthInterceptorFactory.create(httpModuleParam));
    // The client draws on five providers assigned above. Because each of them is
    // DoubleCheck-wrapped, building the client for the first time also builds, or reuses, the
    // single context, interceptor, FirebaseService, log and user preferences instances.
    this.provideHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideHttpClientFactory.create(
                httpModuleParam,
                provideApplicationContextProvider,
                provideBasicAuthInterceptorProvider,
                provideStationStatesServiceProvider,
                provideLogServiceProvider,
                provideUserPreferencesServiceProvider));
    // The OneSignal HTTP interface is built on the same shared client rather than a separate one.
    this.provideOneSignalHttpInterfaceProvider =
        DoubleCheck.provider(
            OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory.create(
                oneSignalNetModuleParam, provideHttpClientProvider));
    // The open-activity provider is assigned here because the OneSignal service right below takes
    // it as one of its five inputs.
    this.provideOpenActivityServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideOpenActivityServiceFactory.create(applicationModuleParam));
    this.provideOneSignalServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideOneSignalServiceFactory.create(
                applicationModuleParam,
                provideApplicationContextProvider,
                provideUserPreferencesServiceProvider,
                provideOneSignalHttpInterfaceProvider,
                provideOpenActivityServiceProvider,
                provideLogServiceProvider));
    // Assigned early because the news, init, help and about services all take it as an input.
    this.provideProgressPopupServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProgressPopupServiceFactory.create(
                applicationModuleParam,
                provideUserPreferencesServiceProvider,
                provideLogServiceProvider));
    // The session, profile, fueling point and privacy policy interfaces are all set up ahead of
    // the profile service, which takes all four.
    this.provideSessionHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideSessionHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    this.provideProfileHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideProfileHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    this.provideFuelingPointHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideFuelingPointHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    this.providePrivacyPolicyHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    // The profile service has the widest set of inputs in this method: eight providers, four of
    // them HTTP interfaces. Its first get() therefore resolves each of those, along with the
    // shared client behind them.
    this.provideProfileServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProfileServiceFactory.create(
                applicationModuleParam,
                provideApplicationContextProvider,
                provideStationStatesServiceProvider,
                provideUserPreferencesServiceProvider,
                provideSessionHttpInterfaceProvider,
                provideProfileHttpInterfaceProvider,
                provideFuelingPointHttpInterfaceProvider,
                providePrivacyPolicyHttpInterfaceProvider,
                provideLogServiceProvider));
    // The Google, Facebook, activity and snackbar services need nothing but the module and are
    // inputs to no other binding, so their place in this order affects nothing else.
    this.provideGoogleServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGoogleServiceFactory.create(applicationModuleParam));
    this.provideFacebookServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideFacebookServiceFactory.create(applicationModuleParam));
    this.provideActivityServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideActivityServiceFactory.create(applicationModuleParam));
    this.provideSnackbarServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideSnackbarServiceFactory.create(applicationModuleParam));
    // The station HTTP interface must exist before the station service, which also takes the
    // FirebaseService, user preferences and log providers.
    this.provideStationHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideStationHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    this.provideStationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStationServiceFactory.create(
                applicationModuleParam,
                provideStationHttpInterfaceProvider,
                provideUserPreferencesServiceProvider,
                provideLogServiceProvider,
                provideStationStatesServiceProvider));
    // Assigned just before the discount code service, its only consumer here.
    this.provideDiscountCodeHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideDiscountCodeHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    this.provideDiscountCodeServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDiscountCodeServiceFactory.create(
                applicationModuleParam,
                provideApplicationContextProvider,
                provideDiscountCodeHttpInterfaceProvider,
                provideLogServiceProvider));
    // The system info service is set before the exception message service, which takes it as an
    // input together with the FirebaseService.
    this.provideSystemInfoServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSystemInfoServiceFactory.create(
                applicationModuleParam, provideApplicationContextProvider, provideLogServiceProvider));
    this.provideExceptionMessageServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideExceptionMessageServiceFactory.create(
                applicationModuleParam,
                provideStationStatesServiceProvider,
                provideSystemInfoServiceProvider));
    // The request manager shares the same OkHttpClient and must come before the news and init
    // services, which both depend on it.
    this.provideRequestManagerServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRequestManagerServiceFactory.create(
                applicationModuleParam, provideApplicationContextProvider, provideHttpClientProvider));
    // The news service also depends on the profile service, so it can only follow the profile
    // assignment.
    this.provideNewsServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNewsServiceFactory.create(
                applicationModuleParam,
                provideProgressPopupServiceProvider,
                provideUserPreferencesServiceProvider,
                provideProfileServiceProvider,
                provideRequestManagerServiceProvider,
                provideLogServiceProvider));
    this.provideInitHttpInterfaceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideInitHttpInterfaceFactory.create(
                httpModuleParam, provideHttpClientProvider));
    // The init service combines the request manager with its own init HTTP interface, assigned
    // just above.
    this.provideInitServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideInitServiceFactory.create(
                applicationModuleParam,
                provideProgressPopupServiceProvider,
                provideUserPreferencesServiceProvider,
                provideRequestManagerServiceProvider,
                provideInitHttpInterfaceProvider,
                provideLogServiceProvider));
    // The location, help, about and popup services need only the module plus providers already
    // assigned, so they close the sequence.
    this.provideLocationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLocationServiceFactory.create(
                applicationModuleParam, provideLogServiceProvider));
    this.provideHelpServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHelpServiceFactory.create(
                applicationModuleParam,
                provideProgressPopupServiceProvider,
                provideUserPreferencesServiceProvider));
    this.provideAboutServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAboutServiceFactory.create(
                applicationModuleParam,
                provideProgressPopupServiceProvider,
                provideUserPreferencesServiceProvider,
                provideLogServiceProvider));
    this.providePopupServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePopupServiceFactory.create(
                applicationModuleParam, provideLogServiceProvider));
  }

  /**
   * Fills every service field of the given activity. Calling it for a second activity hands over
   * the same service instances, because each provider caches its first result. The activity
   * returned by the helper is not used.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Requests each provider in turn, so the first inject on this component triggers construction of
   * the whole chain. Example: the FirebaseService get() builds the log and user preferences
   * services as its inputs, so the log service get() on the next line just returns that cached
   * object.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectFirebaseService(instance, provideStationStatesServiceProvider.get());
    BaseActivity_MembersInjector.injectLogService(instance, provideLogServiceProvider.get());
    // If nothing has needed them yet, this get() also builds the shared HTTP client and the
    // OneSignal HTTP interface, because the OneSignal service depends on both.
    BaseActivity_MembersInjector.injectOneSignalService(instance, provideOneSignalServiceProvider.get());
    BaseActivity_MembersInjector.injectOpenActivityService(
        instance, provideOpenActivityServiceProvider.get());
    BaseActivity_MembersInjector.injectProgressPopupService(
        instance, provideProgressPopupServiceProvider.get());
    // The profile service get() resolves its four HTTP interfaces here. Those are never set on the
    // activity themselves, only reached through services like this one.
    BaseActivity_MembersInjector.injectProfileService(instance, provideProfileServiceProvider.get());
    BaseActivity_MembersInjector.injectGoogleService(instance, provideGoogleServiceProvider.get());
    BaseActivity_MembersInjector.injectFacebookService(instance, provideFacebookServiceProvider.get());
    BaseActivity_MembersInjector.injectActivityService(instance, provideActivityServiceProvider.get());
    BaseActivity_MembersInjector.injectSnackbarService(instance, provideSnackbarServiceProvider.get());
    BaseActivity_MembersInjector.injectUserPreferencesService(
        instance, provideUserPreferencesServiceProvider.get());
    BaseActivity_MembersInjector.injectStationService(instance, provideStationServiceProvider.get());
    BaseActivity_MembersInjector.injectDiscountCodeService(
        instance, provideDiscountCodeServiceProvider.get());
    BaseActivity_MembersInjector.injectExceptionMessageService(
        instance, provideExceptionMessageServiceProvider.get());
    // The news service reuses the profile and progress popup instances already built by the
    // earlier lines, rather than creating new ones.
    BaseActivity_MembersInjector.injectNewsService(instance, provideNewsServiceProvider.get());
    BaseActivity_MembersInjector.injectInitService(instance, provideInitServiceProvider.get());
    BaseActivity_MembersInjector.injectLocationService(instance, provideLocationServiceProvider.get());
    BaseActivity_MembersInjector.injectHelpService(instance, provideHelpServiceProvider.get());
    BaseActivity_MembersInjector.injectAboutService(instance, provideAboutServiceProvider.get());
    BaseActivity_MembersInjector.injectRequestManagerService(
        instance, provideRequestManagerServiceProvider.get());
    // Sets the system info service, which was already built if the exception message service was
    // requested two lines earlier.
    BaseActivity_MembersInjector.injectSysSystemInfoService(
        instance, provideSystemInfoServiceProvider.get());
    BaseActivity_MembersInjector.injectPopupService(instance, providePopupServiceProvider.get());
    return instance;
  }

  /**
   * Collects module instances before the component exists. Every setter returns this so calls can
   * be chained, and a later call for the same module replaces the earlier one.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private FirebaseModule firebaseModule;

    private HttpModule httpModule;

    private OneSignalNetModule oneSignalNetModule;

    private Builder() {}

    /**
     * Rejects null through Preconditions.checkNotNull, which throws NullPointerException. Leaving
     * the module unset instead lets build create a default one.
     */
    public Builder firebaseModule(FirebaseModule firebaseModule) {
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * Same null rule as the Firebase setter: passing null throws, while never calling it yields a
     * default HttpModule at build time.
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }

    /**
     * Same null rule as the other setters: passing null throws, while never calling it yields a
     * default OneSignalNetModule at build time.
     */
    public Builder oneSignalNetModule(OneSignalNetModule oneSignalNetModule) {
      this.oneSignalNetModule = Preconditions.checkNotNull(oneSignalNetModule);
      return this;
    }

    /**
     * Unlike the other three, this module has no default, so build fails unless it was set here.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call makes a new component from the stored modules. Two build calls on one Builder
     * therefore give components that share module objects but keep separate cached services.
     */
    public ApplicationComponent build() {
      // A missing Firebase, HTTP or OneSignal module is replaced with one made by its no-argument
      // constructor. The default is stored back into the builder, so a later build reuses that
      // same module object.
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (oneSignalNetModule == null) {
        this.oneSignalNetModule = new OneSignalNetModule();
      }
      // checkBuilderRequirement throws an IllegalStateException naming ApplicationModule when it
      // was never set, before any provider is created.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(
          firebaseModule, httpModule, oneSignalNetModule, applicationModule);
    }
  }
}
