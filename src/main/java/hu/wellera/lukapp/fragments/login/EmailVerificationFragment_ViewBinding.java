/*
 * Binds the verification screen's button field and its two click handlers to the fragment, and
 * clears them in unbind. The verified button is both a typed field and a click target that passes
 * the clicked view. The resend view is only a click target. unbind can run once; a second call
 * throws.
 */
package hu.wellera.lukapp.fragments.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class EmailVerificationFragment_ViewBinding implements Unbinder {
  private EmailVerificationFragment target;

  private View view2131296557;

  private View view2131297107;

  public EmailVerificationFragment_ViewBinding(final EmailVerificationFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the method, and castView then checks the type, so a
    // missing or wrongly typed view raises an error naming the field.
    view = Utils.findRequiredView(source, R.id.email_verification_verified_button, "field 'verifiedButton' and method 'onVerifiedClick'");
    target.verifiedButton = Utils.castView(view, R.id.email_verification_verified_button, "field 'verifiedButton'", TextView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifiedClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email_verify, "method 'onResendVerificationEmail'");
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResendVerificationEmail();
      }
    });
  }

  @Override
  public void unbind() {
    EmailVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifiedButton = null;

    // The listeners capture the fragment, so they are detached before the references are dropped.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
  }
}
