/*
 * Wires SimplePayActivity's views and click handlers. The constructor looks up the pager, header
 * and bottom bar in the decor view or a given root, and sets debounced click listeners on the logo
 * and the help button. unbind clears those fields and listeners, and works only once.
 */
package hu.wellera.lukapp.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SimplePayActivity_ViewBinding implements Unbinder {
  private SimplePayActivity target;

  /**
   * Kept only so unbind can detach the listeners from the same views.
   */
  private View view7f090368;

  private View view7f0901a6;

  @UiThread
  public SimplePayActivity_ViewBinding(SimplePayActivity target) {
    // With no root given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePayActivity_ViewBinding(final SimplePayActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description if the id is missing or the view has the
    // wrong type.
    target.simplePayViewPager = Utils.findRequiredViewAsType(source, R.id.simplePayViewPager, "field 'simplePayViewPager'", ViewPager2.class);
    target.activity_header = Utils.findRequiredView(source, R.id.include3, "field 'activity_header'");
    target.simple_bottom_bar = Utils.findRequiredView(source, R.id.bottom_navigation, "field 'simple_bottom_bar'");
    view = Utils.findRequiredView(source, R.id.simplePayLogo, "method 'simplePayHeaderLogoClicked'");
    view7f090368 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.simplePayHeaderLogoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpClick'");
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePayActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simplePayViewPager = null;
    target.activity_header = null;
    target.simple_bottom_bar = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
