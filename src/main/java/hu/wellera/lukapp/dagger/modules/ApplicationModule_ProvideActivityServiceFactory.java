/*
 * Gives Dagger a factory for ActivityService that needs only the module. Every get() calls
 * ApplicationModule.provideActivityService again and rejects a null result.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.ActivityService;

public final class ApplicationModule_ProvideActivityServiceFactory implements Factory<ActivityService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideActivityServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ActivityService get() {
    return provideActivityService(module);
  }

  public static ApplicationModule_ProvideActivityServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideActivityServiceFactory(module);
  }

  /**
   * Throws if the module method returns null instead of passing the null on to whatever is
   * injected.
   */
  public static ActivityService provideActivityService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityService());
  }
}
