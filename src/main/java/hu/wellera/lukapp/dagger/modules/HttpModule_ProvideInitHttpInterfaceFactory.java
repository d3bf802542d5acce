package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.InitHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link InitHttpInterface} which uses
 * {@link HttpModule#provideInitHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideInitHttpInterfaceFactory
    implements Factory<InitHttpInterface> {
  private final HttpModule module;

  /**
   * Looked up on each get instead of once at construction.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideInitHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Each get fetches a client and calls the module again; nothing is kept in this factory.
   */
  @Override
  public InitHttpInterface get() {
    return provideInitHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideInitHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideInitHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * For callers that already hold a client. A null result from the module fails with a
   * NullPointerException.
   */
  public static InitHttpInterface provideInitHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideInitHttpInterface(httpClient));
  }
}
