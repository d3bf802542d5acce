/*
 * Builds a ProgressPopupService by resolving a UserPreferencesService and a LogService and passing
 * them to ApplicationModule.provideProgressPopupService. The module and both providers are stored
 * at construction; each get resolves both providers again and calls the module again, and the
 * static helper throws rather than return null.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProgressPopupServiceFactory implements Factory<ProgressPopupService> {
  private final ApplicationModule module;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideProgressPopupServiceFactory(
      ApplicationModule module,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * User preferences are resolved before the log service, matching the module method's parameter
   * order.
   */
  @Override
  public ProgressPopupService get() {
    return provideProgressPopupService(
        module, userPreferencesServiceProvider.get(), logServiceProvider.get());
  }

  public static ApplicationModule_ProvideProgressPopupServiceFactory create(
      ApplicationModule module,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideProgressPopupServiceFactory(
        module, userPreferencesServiceProvider, logServiceProvider);
  }

  /**
   * Usable without providers; checkNotNullFromProvides converts a null from the module into a
   * NullPointerException.
   */
  public static ProgressPopupService provideProgressPopupService(
      ApplicationModule instance,
      UserPreferencesService userPreferencesService,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideProgressPopupService(userPreferencesService, logService));
  }
}
