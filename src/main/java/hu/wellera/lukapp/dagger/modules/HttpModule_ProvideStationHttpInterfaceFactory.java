package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.StationHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link StationHttpInterface} which uses
 * {@link HttpModule#provideStationHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideStationHttpInterfaceFactory
    implements Factory<StationHttpInterface> {
  private final HttpModule module;

  /**
   * Looked up on each get instead of once up front.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideStationHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * No result is kept; each get fetches a client and calls the module anew.
   */
  @Override
  public StationHttpInterface get() {
    return provideStationHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideStationHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideStationHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * For callers that already have a client. A null result from the module fails with a
   * NullPointerException.
   */
  public static StationHttpInterface provideStationHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideStationHttpInterface(httpClient));
  }
}
