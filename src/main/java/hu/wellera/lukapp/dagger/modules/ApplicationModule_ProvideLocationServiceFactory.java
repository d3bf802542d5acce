/*
 * Builds a LocationService for Dagger from a LogService. get() fetches the LogService from its
 * provider and passes it to ApplicationModule.provideLocationService, rejecting a null result.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LocationService;
import hu.wellera.lukapp.dagger.services.LogService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocationServiceFactory implements Factory<LocationService> {
  private final ApplicationModule module;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideLocationServiceFactory(
      ApplicationModule module,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public LocationService get() {
    // The LogService is resolved on each call, before the module method runs.
    return provideLocationService(module, logServiceProvider.get());
  }

  public static ApplicationModule_ProvideLocationServiceFactory create(
      ApplicationModule module,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideLocationServiceFactory(module, logServiceProvider);
  }

  /**
   * Throws a NullPointerException if provideLocationService returns null.
   */
  public static LocationService provideLocationService(
      ApplicationModule instance,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationService(logService));
  }
}
