/*
 * Base for the login flow's fragments: each one passes its FragmentType to the constructor,
 * getFragmentType exposes it, and getBaseActivity narrows the host to LoginActivity.
 */
package hu.wellera.lukapp.fragments.login;

import hu.wellera.lukapp.activity.LoginActivity;
import hu.wellera.lukapp.fragments.BaseFragment;

public abstract class LoginActivityFragment extends BaseFragment {

  public enum FragmentType {
    EMAIL_SIGNUP,
    EMAIL_LOGIN,
    EMAIL_VERIFICATION
  }

  final FragmentType fragmentType;

  public LoginActivityFragment(FragmentType fragmentType){
    this.fragmentType = fragmentType;
  }

  @Override
  public LoginActivity getBaseActivity() {
    // Class.cast throws ClassCastException if the host is not a LoginActivity, and returns null if
    // the host is null.
    return LoginActivity.class.cast(super.getBaseActivity());
  }

  public FragmentType getFragmentType() {
    return fragmentType;
  }
}
