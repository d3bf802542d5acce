package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.SessionHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link SessionHttpInterface} which uses
 * {@link HttpModule#provideSessionHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideSessionHttpInterfaceFactory
    implements Factory<SessionHttpInterface> {
  private final HttpModule module;

  /**
   * Resolved on every get, never at construction.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideSessionHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Each get fetches a client and asks the module again; nothing is kept here.
   */
  @Override
  public SessionHttpInterface get() {
    return provideSessionHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideSessionHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideSessionHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * Static form for callers holding a client. A null from the module fails with a
   * NullPointerException.
   */
  public static SessionHttpInterface provideSessionHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSessionHttpInterface(httpClient));
  }
}
