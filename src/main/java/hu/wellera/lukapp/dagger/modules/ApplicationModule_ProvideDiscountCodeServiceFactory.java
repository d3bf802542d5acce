/*
 * Builds a DiscountCodeService for Dagger. get() fetches a Context, a DiscountCodeHttpInterface
 * and a LogService from their providers, in that order, and passes them to
 * ApplicationModule.provideDiscountCodeService. A null result from the module method is rejected
 * with a NullPointerException. No instance is kept, so each get() builds a new service unless
 * something around the factory caches it.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.DiscountCodeService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.http.DiscountCodeHttpInterface;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDiscountCodeServiceFactory implements Factory<DiscountCodeService> {
  private final ApplicationModule module;

  /**
   * Supplies the Context bound by provideApplicationContext, so the service gets the module's own
   * Context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DiscountCodeHttpInterface> discountCodeHttpInterfaceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideDiscountCodeServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<DiscountCodeHttpInterface> discountCodeHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.discountCodeHttpInterfaceProvider = discountCodeHttpInterfaceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public DiscountCodeService get() {
    // Each provider's get() runs before the module method, so every dependency exists by the time
    // the service is constructed.
    return provideDiscountCodeService(
        module,
        contextProvider.get(),
        discountCodeHttpInterfaceProvider.get(),
        logServiceProvider.get());
  }

  public static ApplicationModule_ProvideDiscountCodeServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<DiscountCodeHttpInterface> discountCodeHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideDiscountCodeServiceFactory(
        module, contextProvider, discountCodeHttpInterfaceProvider, logServiceProvider);
  }

  /**
   * The static form used when the arguments are already at hand; the non-null check makes the
   * module method's result mandatory.
   */
  public static DiscountCodeService provideDiscountCodeService(
      ApplicationModule instance,
      Context context,
      DiscountCodeHttpInterface discountCodeHttpInterface,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDiscountCodeService(context, discountCodeHttpInterface, logService));
  }
}
