/*
 * Builds a RequestManagerService from an Android Context and an OkHttpClient, both resolved on
 * each get and passed to ApplicationModule.provideRequestManagerService. The factory caches
 * nothing, so repeated get calls ask both providers and the module again.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.RequestManagerService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideRequestManagerServiceFactory implements Factory<RequestManagerService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the OkHttp client passed as the second argument to the module method.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public ApplicationModule_ProvideRequestManagerServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public RequestManagerService get() {
    return provideRequestManagerService(module, contextProvider.get(), httpClientProvider.get());
  }

  public static ApplicationModule_ProvideRequestManagerServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ApplicationModule_ProvideRequestManagerServiceFactory(
        module, contextProvider, httpClientProvider);
  }

  /**
   * Direct path with ready dependencies; a null return from the module ends in a
   * NullPointerException from checkNotNullFromProvides.
   */
  public static RequestManagerService provideRequestManagerService(
      ApplicationModule instance, Context context, OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRequestManagerService(context, httpClient));
  }
}
