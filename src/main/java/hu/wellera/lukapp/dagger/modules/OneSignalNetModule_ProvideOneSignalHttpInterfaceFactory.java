package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.OneSignalHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link OneSignalHttpInterface} which uses
 * {@link OneSignalNetModule#provideOneSignalHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code OneSignalNetModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory
    implements Factory<OneSignalHttpInterface> {
  private final OneSignalNetModule module;

  /**
   * Resolved on each get rather than when the factory is built.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory(
      OneSignalNetModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Every get fetches a client and calls the module again. This factory keeps no result of its
   * own.
   */
  @Override
  public OneSignalHttpInterface get() {
    return provideOneSignalHttpInterface(module, httpClientProvider.get());
  }

  public static OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory create(
      OneSignalNetModule module, Provider<OkHttpClient> httpClientProvider) {
    return new OneSignalNetModule_ProvideOneSignalHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * Static form for callers that already hold a client. A null result from the module fails with a
   * NullPointerException.
   */
  public static OneSignalHttpInterface provideOneSignalHttpInterface(
      OneSignalNetModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideOneSignalHttpInterface(httpClient));
  }
}
