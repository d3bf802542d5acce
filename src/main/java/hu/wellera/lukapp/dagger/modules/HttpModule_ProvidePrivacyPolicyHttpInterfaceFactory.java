package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link PrivacyPolicyHttpInterface} which uses
 * {@link HttpModule#providePrivacyPolicyHttpInterface(OkHttpClient)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory
    implements Factory<PrivacyPolicyHttpInterface> {
  private final HttpModule module;

  /**
   * Not resolved until get, and then again on every call.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Every get fetches a client and calls the module once more; no result is kept.
   */
  @Override
  public PrivacyPolicyHttpInterface get() {
    return providePrivacyPolicyHttpInterface(module, httpClientProvider.get());
  }

  public static HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory create(
      HttpModule module, Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvidePrivacyPolicyHttpInterfaceFactory(module, httpClientProvider);
  }

  /**
   * Static form for callers already holding a client. A null from the module fails with a
   * NullPointerException.
   */
  public static PrivacyPolicyHttpInterface providePrivacyPolicyHttpInterface(
      HttpModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePrivacyPolicyHttpInterface(httpClient));
  }
}
