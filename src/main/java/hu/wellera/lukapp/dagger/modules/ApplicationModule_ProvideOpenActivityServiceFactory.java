/*
 * Gets an OpenActivityService from ApplicationModule.provideOpenActivityService, which needs no
 * dependencies, so get simply delegates with the stored module on each call.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.OpenActivityService;

public final class ApplicationModule_ProvideOpenActivityServiceFactory implements Factory<OpenActivityService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOpenActivityServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OpenActivityService get() {
    return provideOpenActivityService(module);
  }

  public static ApplicationModule_ProvideOpenActivityServiceFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideOpenActivityServiceFactory(module);
  }

  /**
   * Throws a NullPointerException if the module method returns null.
   */
  public static OpenActivityService provideOpenActivityService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOpenActivityService());
  }
}
