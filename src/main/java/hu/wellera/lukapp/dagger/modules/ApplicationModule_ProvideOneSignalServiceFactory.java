/*
 * Builds a OneSignalService by resolving a Context, UserPreferencesService,
 * OneSignalHttpInterface, OpenActivityService and LogService and passing them to
 * ApplicationModule.provideOneSignalService. The module and the five providers are stored at
 * construction, either directly or through create. Each get resolves every provider anew and calls
 * the module again; the static helper throws instead of returning a null service.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.OneSignalService;
import hu.wellera.lukapp.dagger.services.OpenActivityService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.http.OneSignalHttpInterface;

import javax.inject.Provider;

public final class ApplicationModule_ProvideOneSignalServiceFactory implements Factory<OneSignalService> {
  private final ApplicationModule module;

  /**
   * Supplies the Android Context that is passed first to the module method.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<OneSignalHttpInterface> oneSignalHttpInterfaceProvider;

  private final Provider<OpenActivityService> openActivityServiceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideOneSignalServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<OneSignalHttpInterface> oneSignalHttpInterfaceProvider,
      Provider<OpenActivityService> openActivityServiceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.oneSignalHttpInterfaceProvider = oneSignalHttpInterfaceProvider;
    this.openActivityServiceProvider = openActivityServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Providers are resolved in argument order, from context through to log service; a failure in an
   * earlier one means the later ones are never asked.
   */
  @Override
  public OneSignalService get() {
    return provideOneSignalService(
        module,
        contextProvider.get(),
        userPreferencesServiceProvider.get(),
        oneSignalHttpInterfaceProvider.get(),
        openActivityServiceProvider.get(),
        logServiceProvider.get());
  }

  public static ApplicationModule_ProvideOneSignalServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<OneSignalHttpInterface> oneSignalHttpInterfaceProvider,
      Provider<OpenActivityService> openActivityServiceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideOneSignalServiceFactory(
        module,
        contextProvider,
        userPreferencesServiceProvider,
        oneSignalHttpInterfaceProvider,
        openActivityServiceProvider,
        logServiceProvider);
  }

  /**
   * Same construction without providers; the module's null result is turned into a
   * NullPointerException by checkNotNullFromProvides.
   */
  public static OneSignalService provideOneSignalService(
      ApplicationModule instance,
      Context context,
      UserPreferencesService userPreferencesService,
      OneSignalHttpInterface oshi,
      OpenActivityService openActivityService,
      LogService logService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideOneSignalService(
            context,
            userPreferencesService,
            oshi,
            openActivityService,
            logService));
  }
}
