/*
 * Gives Dagger a factory for FacebookService with no dependencies beyond the module. Every get()
 * calls ApplicationModule.provideFacebookService again.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.FacebookService;

public final class ApplicationModule_ProvideFacebookServiceFactory implements Factory<FacebookService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFacebookServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FacebookService get() {
    return provideFacebookService(module);
  }

  public static ApplicationModule_ProvideFacebookServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFacebookServiceFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null.
   */
  public static FacebookService provideFacebookService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFacebookService());
  }
}
