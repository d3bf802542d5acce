/*
 * Builds an AboutService for Dagger. get() fetches a ProgressPopupService, a
 * UserPreferencesService and a LogService from their providers and passes them to
 * ApplicationModule.provideAboutService. The static create method builds the factory, and the
 * static provideAboutService does the call and the null check. The factory keeps no AboutService
 * of its own, so every get() calls the module method again.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.AboutService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAboutServiceFactory implements Factory<AboutService> {
  /**
   * The module whose provideAboutService does the actual construction.
   */
  private final ApplicationModule module;

  /**
   * Providers rather than values, so each dependency is fetched only when get() runs, not when the
   * factory is built.
   */
  private final Provider<ProgressPopupService> progressPopupServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideAboutServiceFactory(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.progressPopupServiceProvider = progressPopupServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public AboutService get() {
    // Resolves the three dependencies in parameter order, then delegates to the static method.
    return provideAboutService(
        module,
        progressPopupServiceProvider.get(),
        userPreferencesServiceProvider.get(),
        logServiceProvider.get());
  }

  public static ApplicationModule_ProvideAboutServiceFactory create(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideAboutServiceFactory(
        module, progressPopupServiceProvider, userPreferencesServiceProvider, logServiceProvider);
  }

  /**
   * Can be called without providers. checkNotNullFromProvides throws a NullPointerException if
   * provideAboutService returns null, so a null never enters the graph.
   */
  public static AboutService provideAboutService(
      ApplicationModule instance,
      ProgressPopupService progressPopupService,
      UserPreferencesService userPreferencesService,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAboutService(progressPopupService, userPreferencesService, logService));
  }
}
