/*
 * Gives Dagger a factory for LogService with no dependencies beyond the module. Every get() calls
 * ApplicationModule.provideLogService again.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;

public final class ApplicationModule_ProvideLogServiceFactory implements Factory<LogService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLogServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LogService get() {
    return provideLogService(module);
  }

  public static ApplicationModule_ProvideLogServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLogServiceFactory(module);
  }

  /**
   * The non-null check throws if the module method returns null.
   */
  public static LogService provideLogService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogService());
  }
}
