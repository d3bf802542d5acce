/*
 * Builds a ProfileService from eight dependencies: Context, FirebaseService,
 * UserPreferencesService, four HTTP interfaces for session, profile, fueling point and privacy
 * policy, and LogService. The constructor or create stores the module and the eight providers. get
 * resolves all of them in parameter order and hands them to the static provideProfileService,
 * which calls ApplicationModule.provideProfileService and refuses a null result. Because nothing
 * is stored between calls, each get triggers every provider and the module method again.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.ProfileService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.http.FuelingPointHttpInterface;
import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.http.SessionHttpInterface;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  /**
   * Module that performs the actual ProfileService construction.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved before the user preferences provider, so any work it does at resolution time happens
   * first.
   */
  private final Provider<FirebaseService> firebaseServiceProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  /**
   * Four HTTP interface providers whose order here matches the parameters shi, phi, fphi and pphi
   * of the static helper and of the module method.
   */
  private final Provider<SessionHttpInterface> sessionHttpInterfaceProvider;

  private final Provider<ProfileHttpInterface> profileHttpInterfaceProvider;

  private final Provider<FuelingPointHttpInterface> fuelingPointHttpInterfaceProvider;

  private final Provider<PrivacyPolicyHttpInterface> privacyPolicyHttpInterfaceProvider;

  private final Provider<LogService> logServiceProvider;

  public ApplicationModule_ProvideProfileServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<SessionHttpInterface> sessionHttpInterfaceProvider,
      Provider<ProfileHttpInterface> profileHttpInterfaceProvider,
      Provider<FuelingPointHttpInterface> fuelingPointHttpInterfaceProvider,
      Provider<PrivacyPolicyHttpInterface> privacyPolicyHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.sessionHttpInterfaceProvider = sessionHttpInterfaceProvider;
    this.profileHttpInterfaceProvider = profileHttpInterfaceProvider;
    this.fuelingPointHttpInterfaceProvider = fuelingPointHttpInterfaceProvider;
    this.privacyPolicyHttpInterfaceProvider = privacyPolicyHttpInterfaceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Left-to-right evaluation fixes the order context, Firebase, preferences, session, profile,
   * fueling point, privacy policy, log; if any provider throws, the ones after it are not queried
   * and the module is not called.
   */
  @Override
  public ProfileService get() {
    return provideProfileService(
        module,
        contextProvider.get(),
        firebaseServiceProvider.get(),
        userPreferencesServiceProvider.get(),
        sessionHttpInterfaceProvider.get(),
        profileHttpInterfaceProvider.get(),
        fuelingPointHttpInterfaceProvider.get(),
        privacyPolicyHttpInterfaceProvider.get(),
        logServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor; it validates nothing, so a missing provider is noticed
   * only on the first get.
   */
  public static ApplicationModule_ProvideProfileServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<SessionHttpInterface> sessionHttpInterfaceProvider,
      Provider<ProfileHttpInterface> profileHttpInterfaceProvider,
      Provider<FuelingPointHttpInterface> fuelingPointHttpInterfaceProvider,
      Provider<PrivacyPolicyHttpInterface> privacyPolicyHttpInterfaceProvider,
      Provider<LogService> logServiceProvider) {
    return new ApplicationModule_ProvideProfileServiceFactory(
        module,
        contextProvider,
        firebaseServiceProvider,
        userPreferencesServiceProvider,
        sessionHttpInterfaceProvider,
        profileHttpInterfaceProvider,
        fuelingPointHttpInterfaceProvider,
        privacyPolicyHttpInterfaceProvider,
        logServiceProvider);
  }

  /**
   * Lets callers with ready dependencies skip the providers; the arguments are forwarded to the
   * module unchanged and in the same order.
   */
  public static ProfileService provideProfileService(
      ApplicationModule instance,
      Context context,
      FirebaseService firebaseService,
      UserPreferencesService userPreferencesService,
      SessionHttpInterface shi,
      ProfileHttpInterface phi,
      FuelingPointHttpInterface fphi,
      PrivacyPolicyHttpInterface pphi,
      LogService logService) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideProfileService(
            context,
            firebaseService,
            userPreferencesService,
            shi,
            phi,
            fphi,
            pphi,
            logService));
  }
}
