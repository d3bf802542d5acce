/*
 * Supplies the OneSignal HTTP interface as a singleton, built by the parent module's
 * createHttpInterface from whichever OkHttpClient is injected.
 */
package hu.wellera.lukapp.dagger.modules;

import dagger.Provides;

import hu.wellera.lukapp.http.OneSignalHttpInterface;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@dagger.Module
public class OneSignalNetModule extends AbstractNetModule {

    @Provides
    @Singleton
    public OneSignalHttpInterface provideOneSignalHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(OneSignalHttpInterface.class, httpClient);
    }
}
