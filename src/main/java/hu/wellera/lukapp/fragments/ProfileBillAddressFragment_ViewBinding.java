/*
 * Connects ProfileBillAddressFragment to its layout by finding the RecyclerView with id
 * bill_addresses_view in the given view and storing it in the fragment's field; unbind sets that
 * field back to null.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileBillAddressFragment_ViewBinding implements Unbinder {
  private ProfileBillAddressFragment target;

  @UiThread
  public ProfileBillAddressFragment_ViewBinding(ProfileBillAddressFragment target, View source) {
    this.target = target;

    target.bill_addresses_view = Utils.findRequiredViewAsType(source, R.id.bill_addresses_view, "field 'bill_addresses_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileBillAddressFragment target = this.target;
    // The first unbind clears target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bill_addresses_view = null;
  }
}
