/*
 * Wires SplashActivity's version label, warning text and warning panel from the decor view or a
 * given root. It sets a debounced click listener on the reconnect button that calls
 * retryBuildUpConnection. unbind clears the fields and the listener, and throws if called a second
 * time.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Held only so unbind can detach the listener from the same view.
   */
  private View view7f090386;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view fails here with the given description, before the activity uses
    // it.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.retryBuildUpConnection = Utils.findRequiredViewAsType(source, R.id.retryBuildUpConnection, "field 'retryBuildUpConnection'", TextView.class);
    target.splash_warning = Utils.findRequiredView(source, R.id.splash_warning, "field 'splash_warning'");
    view = Utils.findRequiredView(source, R.id.splash_reconnect_button, "method 'retryBuildUpConnection'");
    view7f090386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryBuildUpConnection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.retryBuildUpConnection = null;
    target.splash_warning = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
  }
}
