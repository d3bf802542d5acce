/*
 * Connects ProfileDeleteFragment's yesButton and noButton fields to the views with the matching
 * ids in the given layout, and clears both fields on unbind, which throws if it runs a second
 * time.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileDeleteFragment_ViewBinding implements Unbinder {
  private ProfileDeleteFragment target;

  @UiThread
  public ProfileDeleteFragment_ViewBinding(ProfileDeleteFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, so both buttons must exist in the layout.
    target.yesButton = Utils.findRequiredView(source, R.id.profile_alert_delete_yes_button, "field 'yesButton'");
    target.noButton = Utils.findRequiredView(source, R.id.profile_alert_delete_no_button, "field 'noButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileDeleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesButton = null;
    target.noButton = null;
  }
}
