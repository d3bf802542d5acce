/*
 * Connects ForgottenPasswordActivity to its layout. The constructor looks up the email field and
 * the reset button in the given view tree, and routes button clicks through a debouncing listener
 * to onClick. unbind undoes this once, clearing the field and the listener.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ForgottenPasswordActivity_ViewBinding implements Unbinder {
  private ForgottenPasswordActivity target;

  private View view2131296599;

  public ForgottenPasswordActivity_ViewBinding(ForgottenPasswordActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgottenPasswordActivity_ViewBinding(final ForgottenPasswordActivity target,
                                               View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.forgotten_email, "field 'email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgotten_text_button, "method 'onClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgottenPasswordActivity target = this.target;
    // A second unbind fails rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;

    view2131296599.setOnClickListener(null);
    view2131296599 = null;
  }
}
