/*
 * Gets a SnackbarService from ApplicationModule.provideSnackbarService, which takes no
 * dependencies, so get only delegates with the stored module.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.SnackbarService;

public final class ApplicationModule_ProvideSnackbarServiceFactory implements Factory<SnackbarService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSnackbarServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SnackbarService get() {
    return provideSnackbarService(module);
  }

  public static ApplicationModule_ProvideSnackbarServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSnackbarServiceFactory(module);
  }

  /**
   * Throws a NullPointerException instead of returning null if the module does so.
   */
  public static SnackbarService provideSnackbarService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSnackbarService());
  }
}
