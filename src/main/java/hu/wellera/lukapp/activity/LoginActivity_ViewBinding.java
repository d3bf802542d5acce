/*
 * Connects LoginActivity to its layout. It assigns the Facebook callback button and the main
 * content layout, and wires the forgotten-password and help buttons through debouncing click
 * listeners to onForgottenPasswordClick and onHelpButton. unbind runs once, clearing both fields
 * and detaching both listeners so the views keep no reference to the activity.
 */
package hu.wellera.lukapp.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import hu.wellera.lukapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296823;

  private View view2131296817;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the view is absent from
    // the layout.
    target.facebookCallbackButton = Utils.findRequiredViewAsType(source, R.id.facebook_callback_button, "field 'facebookCallbackButton'", LoginButton.class);
    target.mainConLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainConLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.login_activity_forgotten_password, "method 'onForgottenPasswordClick'");
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgottenPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_help_button, "method 'onHelpButton'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpButton();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookCallbackButton = null;
    target.mainConLayout = null;

    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
  }
}
