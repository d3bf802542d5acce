/*
 * Builds a FirebaseService by resolving a LogService and a UserPreferencesService and passing them
 * to FirebaseModule.provideStationStatesService, which constructs a new FirebaseService. The
 * module and both providers are stored at construction. This class caches nothing, so each get
 * resolves both providers and creates a new FirebaseService through the module.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Provider;

public final class FirebaseModule_ProvideStationStatesServiceFactory implements Factory<FirebaseService> {
  /**
   * FirebaseModule whose provideStationStatesService does the construction.
   */
  private final FirebaseModule module;

  private final Provider<LogService> logServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  public FirebaseModule_ProvideStationStatesServiceFactory(
      FirebaseModule module,
      Provider<LogService> logServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
  }

  /**
   * The log service is resolved before user preferences, matching the FirebaseService
   * constructor's argument order.
   */
  @Override
  public FirebaseService get() {
    return provideStationStatesService(
        module, logServiceProvider.get(), userPreferencesServiceProvider.get());
  }

  public static FirebaseModule_ProvideStationStatesServiceFactory create(
      FirebaseModule module,
      Provider<LogService> logServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    return new FirebaseModule_ProvideStationStatesServiceFactory(
        module, logServiceProvider, userPreferencesServiceProvider);
  }

  /**
   * Usable with ready dependencies; checkNotNullFromProvides throws if the module returns null,
   * which the shown module never does because it returns a new object.
   */
  public static FirebaseService provideStationStatesService(
      FirebaseModule instance,
      LogService logService,
      UserPreferencesService userPreferencesService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideStationStatesService(logService, userPreferencesService));
  }
}
