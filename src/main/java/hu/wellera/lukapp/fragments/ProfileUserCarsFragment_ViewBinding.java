/*
 * Attaches the fragment's RecyclerView field to the inflated layout by id and clears it again on
 * unbind; findRequiredViewAsType fails when the id is missing or the view is not a RecyclerView.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileUserCarsFragment_ViewBinding implements Unbinder {
  private ProfileUserCarsFragment target;

  public ProfileUserCarsFragment_ViewBinding(ProfileUserCarsFragment target, View source) {
    this.target = target;

    target.user_cars_view = Utils.findRequiredViewAsType(source, R.id.user_cars_view, "field 'user_cars_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileUserCarsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_cars_view = null;
  }
}
