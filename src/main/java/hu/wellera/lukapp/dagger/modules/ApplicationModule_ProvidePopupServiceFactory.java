/*
 * Builds a PopupService from a LogService resolved on each get and passed to
 * ApplicationModule.providePopupService. Nothing is cached, so every get makes a new module call.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.PopupService;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePopupServiceFactory implements Factory<PopupService> {
  private final ApplicationModule module;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvidePopupServiceFactory(
      ApplicationModule module, Provider<LogService> logServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public PopupService get() {
    return providePopupService(module, logServiceProvider.get());
  }

  public static ApplicationModule_ProvidePopupServiceFactory create(
      ApplicationModule module, Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvidePopupServiceFactory(module, logServiceProvider);
  }

  /**
   * checkNotNullFromProvides makes a null return from the module fail here with a
   * NullPointerException rather than reach the caller.
   */
  public static PopupService providePopupService(ApplicationModule instance, LogService logService) {
    return Preconditions.checkNotNullFromProvides(instance.providePopupService(logService));
  }
}
