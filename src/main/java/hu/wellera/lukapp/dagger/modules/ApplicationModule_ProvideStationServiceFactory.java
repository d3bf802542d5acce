/*
 * Builds a StationService by resolving a StationHttpInterface, UserPreferencesService, LogService
 * and FirebaseService and passing them to ApplicationModule.provideStationService. The module and
 * the four providers are stored once; every get resolves them again in that order and calls the
 * module again. The static helper forwards the values and rejects a null result.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.StationService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.http.StationHttpInterface;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStationServiceFactory implements Factory<StationService> {
  private final ApplicationModule module;

  /**
   * HTTP interface passed first to the module, as the parameter shi.
   */
  private final Provider<StationHttpInterface> stationHttpInterfaceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<LogService> logServiceProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  public ApplicationModule_ProvideStationServiceFactory(
      ApplicationModule module,
      Provider<StationHttpInterface> stationHttpInterfaceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<FirebaseService> firebaseServiceProvider) {
    this.module = module;
    this.stationHttpInterfaceProvider = stationHttpInterfaceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
  }

  /**
   * Log service is resolved before the Firebase service, following the module's parameter order; a
   * throwing provider stops the later ones and the module call.
   */
  @Override
  public StationService get() {
    return provideStationService(
        module,
        stationHttpInterfaceProvider.get(),
        userPreferencesServiceProvider.get(),
        logServiceProvider.get(),
        firebaseServiceProvider.get());
  }

  public static ApplicationModule_ProvideStationServiceFactory create(
      ApplicationModule module,
      Provider<StationHttpInterface> stationHttpInterfaceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<FirebaseService> firebaseServiceProvider) {
    return new ApplicationModule_ProvideStationServiceFactory(
        module,
        stationHttpInterfaceProvider,
        userPreferencesServiceProvider,
        logServiceProvider,
        firebaseServiceProvider);
  }

  /**
   * Builds without providers; arguments go to the module in the same order, and a null result
   * becomes a NullPointerException.
   */
  public static StationService provideStationService(
      ApplicationModule instance,
      StationHttpInterface shi,
      UserPreferencesService userPreferencesService,
      LogService logService,
      FirebaseService firebaseService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideStationService(
            shi, userPreferencesService, logService, firebaseService));
  }
}
