/*
 * Dagger module that supplies the FirebaseService, built from a LogService and a
 * UserPreferencesService.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.Module;
import dagger.Provides;

import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;

import javax.inject.Singleton;

@Module
public class FirebaseModule {

    @Provides @Singleton
    public FirebaseService provideStationStatesService(LogService logService, UserPreferencesService userPreferencesService) {
        return new FirebaseService(logService, userPreferencesService);
    }

}
