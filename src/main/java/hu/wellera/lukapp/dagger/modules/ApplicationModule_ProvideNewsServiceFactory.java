/*
 * Builds a NewsService by taking a ProgressPopupService, UserPreferencesService, ProfileService,
 * RequestManagerService and LogService from their providers and passing them to
 * ApplicationModule.provideNewsService. The constructor or create stores the module and the five
 * providers, get resolves the providers, and the static provideNewsService delegates to the module
 * and rejects a null result. The factory keeps no instance, so each get runs the module method
 * again and asks every provider for a fresh value.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.NewsService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNewsServiceFactory implements Factory<NewsService> {
  /**
   * Module whose provideNewsService does the real construction; it is handed to the static helper
   * on every get.
   */
  private final ApplicationModule module;

  private final Provider<ProgressPopupService> progressPopupServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<RequestManagerService> requestManagerServiceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideNewsServiceFactory(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.progressPopupServiceProvider = progressPopupServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.requestManagerServiceProvider = requestManagerServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Arguments are evaluated left to right, so the providers are queried in the order shown; an
   * exception from any of them stops the call before the module method runs.
   */
  @Override
  public NewsService get() {
    return provideNewsService(
        module,
        progressPopupServiceProvider.get(),
        userPreferencesServiceProvider.get(),
        profileServiceProvider.get(),
        requestManagerServiceProvider.get(),
        logServiceProvider.get());
  }

  /**
   * Static twin of the constructor that adds no checks, so a null module or provider only fails
   * later, when get is called.
   */
  public static ApplicationModule_ProvideNewsServiceFactory create(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<RequestManagerService> requestManagerServiceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideNewsServiceFactory(
        module,
        progressPopupServiceProvider,
        userPreferencesServiceProvider,
        profileServiceProvider,
        requestManagerServiceProvider,
        logServiceProvider);
  }

  /**
   * Lets a caller that already holds the five dependencies build a NewsService without providers.
   * checkNotNullFromProvides throws a NullPointerException if the module returned null, instead of
   * passing the null on.
   */
  public static NewsService provideNewsService(
      ApplicationModule instance,
      ProgressPopupService progressPopupService,
      UserPreferencesService userPreferencesService,
      ProfileService profileService,
      RequestManagerService requestManagerService,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideNewsService(
            progressPopupService,
            userPreferencesService,
            profileService,
            requestManagerService,
            logService));
  }
}
