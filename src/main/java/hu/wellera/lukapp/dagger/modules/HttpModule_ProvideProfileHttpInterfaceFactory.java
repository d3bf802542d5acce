package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.ProfileHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link ProfileHttpInterface} which uses
 * {@link HttpModule#provideProfileHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideProfileHttpInterfaceFactory
    implements Factory<ProfileHttpInterface> {
  private final HttpModule module;

  /**
   * Looked up on each get rather than in the constructor.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideProfileHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * No result is kept here; every get fetches a client and calls the module.
   */
  @Override
  public ProfileHttpInterface get() {
    return provideProfileHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideProfileHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideProfileHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * For callers that already have a client. A null result from the module fails with a
   * NullPointerException.
   */
  public static ProfileHttpInterface provideProfileHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideProfileHttpInterface(httpClient));
  }
}
