/*
 * Builds a HelpService for Dagger from a ProgressPopupService and a UserPreferencesService. get()
 * fetches both from their providers and passes them to ApplicationModule.provideHelpService. A
 * null result is rejected by the non-null check. The factory keeps no built instance; each call
 * goes back to the module.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.HelpService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHelpServiceFactory implements Factory<HelpService> {
  private final ApplicationModule module;

  /**
   * Held as a Provider so that ProgressPopupService is not built until get() is first called.
   */
  private final Provider<ProgressPopupService> progressPopupServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  public ApplicationModule_ProvideHelpServiceFactory(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    this.module = module;
    this.progressPopupServiceProvider = progressPopupServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
  }

  @Override
  public HelpService get() {
    // Fetches the two dependencies in parameter order and delegates to the static method.
    return provideHelpService(module, progressPopupServiceProvider.get(), userPreferencesServiceProvider.get());
  }

  public static ApplicationModule_ProvideHelpServiceFactory create(
      ApplicationModule module,
      Provider<ProgressPopupService> progressPopupServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider) {
    return new ApplicationModule_ProvideHelpServiceFactory(module, progressPopupServiceProvider, userPreferencesServiceProvider);
  }

  /**
   * Usable without providers; it throws a NullPointerException if provideHelpService returns null.
   */
  public static HelpService provideHelpService(
      ApplicationModule instance,
      ProgressPopupService progressPopupService,
      UserPreferencesService userPreferencesService) {
    return Preconditions.checkNotNullFromProvides(instance.provideHelpService(progressPopupService, userPreferencesService));
  }
}
