/*
 * Connects the fuel fragment's list, warning image, warning text and total discount text to views
 * in the inflated layout. unbind nulls those four fields and fails if it is called twice.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileFuelFragment_ViewBinding implements Unbinder {
  private ProfileFuelFragment target;

  public ProfileFuelFragment_ViewBinding(ProfileFuelFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the required lookup fail during binding rather than
    // later.
    target.fuel_container = Utils.findRequiredViewAsType(source, R.id.fuel_container, "field 'fuel_container'", RecyclerView.class);
    target.fuel_warning_image = Utils.findRequiredViewAsType(source, R.id.fuel_warning_image, "field 'fuel_warning_image'", ImageView.class);
    target.fuel_warning = Utils.findRequiredViewAsType(source, R.id.fuel_warning, "field 'fuel_warning'", TextView.class);
    target.total_discount = Utils.findRequiredViewAsType(source, R.id.total_discount, "field 'total_discount'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFuelFragment target = this.target;
    // target is nulled before the fields, so a second unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuel_container = null;
    target.fuel_warning_image = null;
    target.fuel_warning = null;
    target.total_discount = null;
  }
}
