/*
 * Connects SignupFragment's annotated fields and click handlers to views in an inflated layout,
 * and disconnects them again. The constructor looks up each required view by id and assigns it to
 * the fragment, then attaches debouncing click listeners that forward to onGdprClick and
 * onSignupClick. The two clicked views are kept in fields so that unbind can remove their
 * listeners. unbind works once: it clears the target, the fragment's fields and both listeners,
 * and a second call throws.
 */
package hu.wellera.lukapp.fragments.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  private View view2131296651;

  private View view2131297117;

  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.email = Utils.findRequiredViewAsType(source, R.id.signup_email, "field 'email'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.signup_password, "field 'password'", TextView.class);
    target.repassword = Utils.findRequiredViewAsType(source, R.id.signup_repassword, "field 'repassword'", TextView.class);
    target.gdpr_checkbox = Utils.findRequiredViewAsType(source, R.id.gdpr_checkbox, "field 'gdpr_checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.gdpr_button, "method 'onGdprClick'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGdprClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.signupTextButton, "method 'onSignupClick'");
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignupClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SignupFragment target = this.target;
    // Setting target to null just below marks the binding as spent, so a repeated unbind stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.repassword = null;
    target.gdpr_checkbox = null;

    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;
  }
}
