/*
 * Connects MainActivity's help button and logo to its click handlers through debounced listeners,
 * and detaches them again on unbind.
 */
package hu.wellera.lukapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0901a6;

  private View view7f0901e1;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, views are searched for in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the view, naming the handler in the message.
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpClick'");
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_lukAppLogo, "method 'onLukAppLogoClick'");
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLukAppLogoClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than passing silently; clearing the listeners stops the views
    // from calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
  }
}
