/*
 * Links ProfileCouponFragment's coupon_container field to the RecyclerView with that id in the
 * given view, and sets the field back to null on unbind; a second unbind throws
 * IllegalStateException.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileCouponFragment_ViewBinding implements Unbinder {
  private ProfileCouponFragment target;

  @UiThread
  public ProfileCouponFragment_ViewBinding(ProfileCouponFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, so the layout must
    // contain a RecyclerView with this id.
    target.coupon_container = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'coupon_container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupon_container = null;
  }
}
