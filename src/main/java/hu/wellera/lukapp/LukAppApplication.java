package hu.wellera.lukapp;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import hu.wellera.lukapp.dagger.components.ApplicationComponent;
import hu.wellera.lukapp.dagger.components.DaggerApplicationComponent;
import hu.wellera.lukapp.dagger.modules.ApplicationModule;
import hu.wellera.lukapp.dagger.modules.FirebaseModule;
import hu.wellera.lukapp.dagger.modules.HttpModule;
import hu.wellera.lukapp.dagger.modules.OneSignalNetModule;

/**
 * Starts Firebase and builds the one application component that every BaseActivity injects
 * itself from.
 */
public class LukAppApplication extends Application {

    /**
     * The package's versionName, sent with every request as the ServerAPIVersion header. It stays
     * empty if the lookup fails, since OkHttp refuses a null header value.
     */
    public static String appVersion = "";

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any service touches FirebaseAuth, the database or messaging.
        FirebaseApp.initializeApp(this);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.versionName != null) {
                appVersion = packageInfo.versionName;
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Version lookup failed", ex);
        }

        // The modules hold no state yet; the services are built lazily on the first inject.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .firebaseModule(new FirebaseModule())
                .httpModule(new HttpModule())
                .oneSignalNetModule(new OneSignalNetModule())
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
