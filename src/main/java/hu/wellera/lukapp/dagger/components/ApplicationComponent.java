/*
 * A Dagger singleton component built from the Firebase, HTTP, OneSignal network and application
 * modules. Its one method fills a BaseActivity's injected members from those modules' bindings.
 */
package hu.wellera.lukapp.dagger.components;

import dagger.Component;

import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.dagger.modules.ApplicationModule;
import hu.wellera.lukapp.dagger.modules.FirebaseModule;
import hu.wellera.lukapp.dagger.modules.HttpModule;
import hu.wellera.lukapp.dagger.modules.OneSignalNetModule;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                FirebaseModule.class,
                HttpModule.class,
                OneSignalNetModule.class,
                ApplicationModule.class
        }
)
public interface ApplicationComponent {

  // Injection works on the declared BaseActivity type, so fields declared only in subclasses are
  // not filled by this method.
  void inject(final BaseActivity baseActivity);
}
