/*
 * Gives Dagger a factory for LocationManager that reads only the module. Every get() asks
 * ApplicationModule.provideLocationManager for the system service again.
 */
package hu.wellera.lukapp.dagger.modules;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocationManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module);
  }

  public static ApplicationModule_ProvideLocationManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocationManagerFactory(module);
  }

  /**
   * If the Context returns no location service, the null is rejected here with a
   * NullPointerException.
   */
  public static LocationManager provideLocationManager(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager());
  }
}
