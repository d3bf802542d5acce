/*
 * Gets a UserPreferencesService from ApplicationModule.provideUserPreferencesService, which takes
 * no dependencies; get delegates with the stored module on each call.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.UserPreferencesService;

public final class ApplicationModule_ProvideUserPreferencesServiceFactory implements Factory<UserPreferencesService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserPreferencesServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserPreferencesService get() {
    return provideUserPreferencesService(module);
  }

  public static ApplicationModule_ProvideUserPreferencesServiceFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideUserPreferencesServiceFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException here.
   */
  public static UserPreferencesService provideUserPreferencesService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserPreferencesService());
  }
}
