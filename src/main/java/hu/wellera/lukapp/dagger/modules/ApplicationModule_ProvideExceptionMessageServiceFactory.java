/*
 * Builds an ExceptionMessageService for Dagger from a FirebaseService and a SystemInfoService.
 * get() pulls both from their providers and hands them to
 * ApplicationModule.provideExceptionMessageService. A null result is turned into a
 * NullPointerException. The factory stores only the module and the two providers, never a built
 * service.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.ExceptionMessageService;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.SystemInfoService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExceptionMessageServiceFactory implements Factory<ExceptionMessageService> {
  private final ApplicationModule module;

  /**
   * Fetched on every get(), so the object depends on how the component scopes that binding.
   */
  private final Provider<FirebaseService> firebaseServiceProvider;

  private final Provider<SystemInfoService> systemInfoServiceProvider;

  public ApplicationModule_ProvideExceptionMessageServiceFactory(
      ApplicationModule module,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<SystemInfoService> systemInfoServiceProvider) {
    this.module = module;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.systemInfoServiceProvider = systemInfoServiceProvider;
  }

  @Override
  public ExceptionMessageService get() {
    // Resolves FirebaseService, then SystemInfoService, and delegates to the static method.
    return provideExceptionMessageService(
        module,
        firebaseServiceProvider.get(),
        systemInfoServiceProvider.get());
  }

  public static ApplicationModule_ProvideExceptionMessageServiceFactory create(
      ApplicationModule module,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<SystemInfoService> systemInfoServiceProvider) {
    return new ApplicationModule_ProvideExceptionMessageServiceFactory(
        module, firebaseServiceProvider, systemInfoServiceProvider);
  }

  /**
   * Throws instead of returning null, so the binding never yields a null service.
   */
  public static ExceptionMessageService provideExceptionMessageService(
      ApplicationModule instance,
      FirebaseService firebaseService,
      SystemInfoService systemInfoService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideExceptionMessageService(firebaseService, systemInfoService));
  }
}
