/*
 * Connects the program settings fragment's four radio buttons to views in the inflated layout. It
 * also routes clicks on the save button to onSaveClick. unbind nulls the buttons and detaches the
 * listener, and a second call throws.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileProgramSettingsFragment_ViewBinding implements Unbinder {
  private ProfileProgramSettingsFragment target;

  /**
   * Holds the save button only so that unbind can remove its listener, since the fragment keeps no
   * field for it.
   */
  private View view2131297077;

  public ProfileProgramSettingsFragment_ViewBinding(final ProfileProgramSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.radio_map = Utils.findRequiredViewAsType(source, R.id.radio_map, "field 'radio_map'", RadioButton.class);
    target.radio_coupon = Utils.findRequiredViewAsType(source, R.id.radio_coupon, "field 'radio_coupon'", RadioButton.class);
    target.radio_last = Utils.findRequiredViewAsType(source, R.id.radio_last, "field 'radio_last'", RadioButton.class);
    target.radio_home = Utils.findRequiredViewAsType(source, R.id.radio_home, "field 'radio_home'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    view2131297077 = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself on the main
    // thread, which limits repeated save requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileProgramSettingsFragment target = this.target;
    // Because target is nulled first, a repeated unbind reaches this check and throws instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio_map = null;
    target.radio_coupon = null;
    target.radio_last = null;
    target.radio_home = null;

    // Detaching the listener drops its captured reference to the fragment before the stored view
    // is nulled.
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
  }
}
