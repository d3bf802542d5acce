/*
 * Builds an InitService for Dagger from five dependencies. get() fetches a ProgressPopupService, a
 * UserPreferencesService, a RequestManagerService, an InitHttpInterface and a LogService from
 * their providers, in that order. It then passes them to ApplicationModule.provideInitService,
 * whose null result would be turned into a NullPointerException. Because RequestManagerService
 * itself needs an OkHttpClient and a Context, the first get() can build a chain of services before
 * InitService exists.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.InitService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.http.InitHttpInterface;

import javax.inject.Provider;

public final class ApplicationModule_ProvideInitServiceFactory implements Factory<InitService> {
  private final ApplicationModule module;

  /**
   * Each field is a Provider, so nothing is built when the factory is created; all five are
   * resolved only inside get().
   */
  private final Provider<ProgressPopupService> progressPopupServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<RequestManagerService> requestManagerServiceProvider;

  private final Provider<InitHttpInterface> initHttpInterfaceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideInitServiceFactory(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<InitHttpInterface> initHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.progressPopupServiceProvider = progressPopupServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.requestManagerServiceProvider = requestManagerServiceProvider;
    this.initHttpInterfaceProvider = initHttpInterfaceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public InitService get() {
    // Fetches the five dependencies in parameter order, then delegates to the static method with
    // the module.
    return provideInitService(
        module,
        progressPopupServiceProvider.get(),
        userPreferencesServiceProvider.get(),
        requestManagerServiceProvider.get(),
        initHttpInterfaceProvider.get(),
        logServiceProvider.get());
  }

  /**
   * Builds a factory around the given providers without calling any of them.
   */
  public static ApplicationModule_ProvideInitServiceFactory create(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<InitHttpInterface> initHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideInitServiceFactory(
        module,
        progressPopupServiceProvider,
        userPreferencesServiceProvider,
        requestManagerServiceProvider,
        initHttpInterfaceProvider,
        logServiceProvider);
  }

  /**
   * Static entry used once the arguments exist. checkNotNullFromProvides guarantees the binding
   * never hands out a null InitService.
   */
  public static InitService provideInitService(
      ApplicationModule instance,
      ProgressPopupService progressPopupService,
      UserPreferencesService userPreferencesService,
      RequestManagerService requestManagerService,
      InitHttpInterface initHttpInterface,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideInitService(
            progressPopupService,
            userPreferencesService,
            requestManagerService,
            initHttpInterface,
            logService));
  }
}
