/*
 * Binds the login screen's two text fields and the click handlers for the help button and the
 * login text to the fragment. unbind clears the fields and detaches both listeners; any later call
 * throws.
 */
package hu.wellera.lukapp.fragments.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class LoginWithEmailFragment_ViewBinding implements Unbinder {
  private LoginWithEmailFragment target;

  private View view2131296822;

  private View view2131296815;

  public LoginWithEmailFragment_ViewBinding(final LoginWithEmailFragment target, View source) {
    this.target = target;

    // Both fields are required TextViews, and a missing or wrongly typed view throws an error
    // naming the field.
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", TextView.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_email_help_button, "method 'showHelp'");
    view2131296822 = view;
    // Debouncing drops a tap that comes right after another, so a quick double tap calls showHelp
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginText, "method 'onLoginClick'");
    view2131296815 = view;
    // The same debouncing keeps a quick double tap from calling onLoginClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginWithEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEmail = null;
    target.loginPassword = null;

    // The listeners capture the fragment, so they are removed before the references are cleared.
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
  }
}
