/*
 * Connects the main profile fragment's four row fields to views in the inflated layout. unbind
 * nulls them and fails if it is called a second time.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileMainFragment_ViewBinding implements Unbinder {
  private ProfileMainFragment target;

  public ProfileMainFragment_ViewBinding(ProfileMainFragment target, View source) {
    this.target = target;

    // The field names differ from the view ids for the first two rows, so a rename must change
    // both the fragment field and this string.
    target.userRow = Utils.findRequiredViewAsType(source, R.id.profile_user_row, "field 'userRow'", LinearLayout.class);
    target.billingRow = Utils.findRequiredViewAsType(source, R.id.profile_billing_row, "field 'billingRow'", LinearLayout.class);
    target.profile_program_settings = Utils.findRequiredViewAsType(source, R.id.profile_program_settings, "field 'profile_program_settings'", LinearLayout.class);
    target.profile_auto_fuel_row = Utils.findRequiredViewAsType(source, R.id.profile_auto_fuel_row, "field 'profile_auto_fuel_row'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfileMainFragment target = this.target;
    // Nulling target first means a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRow = null;
    target.billingRow = null;
    target.profile_program_settings = null;
    target.profile_auto_fuel_row = null;
  }
}
