/*
 * Adapts HttpModule.provideHttpClient to Dagger's Factory interface. The constructor, or create,
 * keeps the module and one Provider for each dependency. get asks every provider for a value in
 * parameter order and passes the values to the static provideHttpClient, which calls the module
 * and rejects a null result. Because the module keeps the first client it builds, repeated get
 * calls return that same client even if the providers hand back new dependencies.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.dagger.services.interceptor.BasicAuthInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link OkHttpClient} which uses
 * {@link HttpModule#provideHttpClient(Context, BasicAuthInterceptor, FirebaseService, LogService, UserPreferencesService)}.
 *
 * <p>This class caches the given {@code HttpModule} as a field, using that to make sure that
 * multiple calls to {@link #get()} delegate to the same method call on the module.
 */
public final class HttpModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  /**
   * Each provider is queried on every get call, not at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BasicAuthInterceptor> basicAuthInterceptorProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  private final Provider<LogService> logServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  public HttpModule_ProvideHttpClientFactory(
      HttpModule module,
      Provider<Context> contextProvider,
      Provider<BasicAuthInterceptor> basicAuthInterceptorProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.basicAuthInterceptorProvider = basicAuthInterceptorProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
  }

  @Override
  public OkHttpClient get() {
    // All five providers are called every time, even after the module has built its client, and
    // the module reassigns its fields with these values.
    return provideHttpClient(
        module,
        contextProvider.get(),
        basicAuthInterceptorProvider.get(),
        firebaseServiceProvider.get(),
        logServiceProvider.get(),
        userPreferencesServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static HttpModule_ProvideHttpClientFactory create(
      HttpModule module,
      Provider<Context> contextProvider,
      Provider<BasicAuthInterceptor> basicAuthInterceptorProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<LogService> logServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    return new HttpModule_ProvideHttpClientFactory(
        module,
        contextProvider,
        basicAuthInterceptorProvider,
        firebaseServiceProvider,
        logServiceProvider,
        userPreferencesServiceProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so get never
   * hands out a null client.
   */
  public static OkHttpClient provideHttpClient(
      HttpModule instance,
      Context context,
      BasicAuthInterceptor basicAuthInterceptor,
      FirebaseService firebaseService,
      LogService logService,
      UserPreferencesService userPreferencesService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHttpClient(
            context, basicAuthInterceptor, firebaseService, logService, userPreferencesService));
  }
}
