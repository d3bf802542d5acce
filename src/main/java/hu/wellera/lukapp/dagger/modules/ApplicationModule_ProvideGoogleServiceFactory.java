/*
 * Gives Dagger a factory for GoogleService that needs only the module. Every get() calls
 * ApplicationModule.provideGoogleService again.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.GoogleService;

public final class ApplicationModule_ProvideGoogleServiceFactory implements Factory<GoogleService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGoogleServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GoogleService get() {
    return provideGoogleService(module);
  }

  public static ApplicationModule_ProvideGoogleServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideGoogleServiceFactory(module);
  }

  /**
   * Rejects a null from the module method with a NullPointerException.
   */
  public static GoogleService provideGoogleService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleService());
  }
}
