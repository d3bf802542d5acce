package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.FuelingPointHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link FuelingPointHttpInterface} which uses
 * {@link HttpModule#provideFuelingPointHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideFuelingPointHttpInterfaceFactory
    implements Factory<FuelingPointHttpInterface> {
  private final HttpModule module;

  /**
   * Resolved on each get, not when the factory is built.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideFuelingPointHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * No result is kept; each get fetches a client and asks the module anew.
   */
  @Override
  public FuelingPointHttpInterface get() {
    return provideFuelingPointHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideFuelingPointHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideFuelingPointHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * Static form for callers that already have a client. A null from the module fails with a
   * NullPointerException.
   */
  public static FuelingPointHttpInterface provideFuelingPointHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFuelingPointHttpInterface(httpClient));
  }
}
