package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.interceptor.BasicAuthInterceptor;

/**
 * A {@link Factory} for {@link BasicAuthInterceptor} which uses
 * {@link HttpModule#provideBasicAuthInterceptor()}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideBasicAuthInterceptorFactory
    implements Factory<BasicAuthInterceptor> {
  /**
   * The module whose provideBasicAuthInterceptor is called on every get.
   */
  private final HttpModule module;

  public HttpModule_ProvideBasicAuthInterceptorFactory(HttpModule module) {
    this.module = module;
  }

  /**
   * This factory keeps no result, so every get calls the module again.
   */
  @Override
  public BasicAuthInterceptor get() {
    return provideBasicAuthInterceptor(module);
  }

  public static HttpModule_ProvideBasicAuthInterceptorFactory create(HttpModule module) {
    return new HttpModule_ProvideBasicAuthInterceptorFactory(module);
  }

  /**
   * A null result from the module fails here with a NullPointerException.
   */
  public static BasicAuthInterceptor provideBasicAuthInterceptor(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBasicAuthInterceptor());
  }
}
