package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.DiscountCodeHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link DiscountCodeHttpInterface} which uses
 * {@link HttpModule#provideDiscountCodeHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideDiscountCodeHttpInterfaceFactory
    implements Factory<DiscountCodeHttpInterface> {
  private final HttpModule module;

  /**
   * Resolved on each get rather than in the constructor.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideDiscountCodeHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Every get fetches a client and calls the module again; nothing is kept here.
   */
  @Override
  public DiscountCodeHttpInterface get() {
    return provideDiscountCodeHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideDiscountCodeHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideDiscountCodeHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * Lets a caller that already holds a client skip the provider. A null result from the module
   * fails with a NullPointerException.
   */
  public static DiscountCodeHttpInterface provideDiscountCodeHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDiscountCodeHttpInterface(httpClient));
  }
}
