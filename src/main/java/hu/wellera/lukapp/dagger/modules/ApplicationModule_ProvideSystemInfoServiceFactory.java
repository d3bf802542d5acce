/*
 * Builds a SystemInfoService from an Android Context and a LogService resolved on each get and
 * passed to ApplicationModule.provideSystemInfoService. Nothing is kept between calls, and the
 * static helper throws rather than return a null service.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.SystemInfoService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSystemInfoServiceFactory implements Factory<SystemInfoService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideSystemInfoServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Context is resolved before the log service, matching the module parameters.
   */
  @Override
  public SystemInfoService get() {
    return provideSystemInfoService(module, contextProvider.get(), logServiceProvider.get());
  }

  public static ApplicationModule_ProvideSystemInfoServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideSystemInfoServiceFactory(
        module, contextProvider, logServiceProvider);
  }

  /**
   * Path for callers that already hold both dependencies; checkNotNullFromProvides rejects a null
   * from the module.
   */
  public static SystemInfoService provideSystemInfoService(
      ApplicationModule instance, Context context, LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSystemInfoService(context, logService));
  }
}
