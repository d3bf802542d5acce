/*
 * Connects the eleven view fields of ProfileUserFragment to the views in its inflated layout and
 * detaches them again. The constructor looks up each id in source and fails at once if any is
 * missing, so every field is non-null once binding returns. unbind nulls the same eleven fields
 * and drops its target reference, so a second unbind throws instead of doing nothing.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileUserFragment_ViewBinding implements Unbinder {
  private ProfileUserFragment target;

  public ProfileUserFragment_ViewBinding(ProfileUserFragment target, View source) {
    this.target = target;

    // Plain View fields are looked up without a type check; only the four TextView fields below
    // are checked against TextView.
    target.signOutButton = Utils.findRequiredView(source, R.id.profile_sign_out_button, "field 'signOutButton'");
    target.deleteButton = Utils.findRequiredView(source, R.id.profile_delete_button, "field 'deleteButton'");
    target.changePasswordButton = Utils.findRequiredView(source, R.id.profile_change_password_button, "field 'changePasswordButton'");
    target.signOut = Utils.findRequiredView(source, R.id.profile_user_logout, "field 'signOut'");
    target.changePasswordContainer = Utils.findRequiredView(source, R.id.profile_user_change_password, "field 'changePasswordContainer'");
    target.password_points = Utils.findRequiredView(source, R.id.password_points, "field 'password_points'");
    target.delete = Utils.findRequiredView(source, R.id.profile_user_delete, "field 'delete'");
    target.account = Utils.findRequiredViewAsType(source, R.id.profile_user_account, "field 'account'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.profile_user_email, "field 'email'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.profile_user_password, "field 'password'", TextView.class);
    target.repassword = Utils.findRequiredViewAsType(source, R.id.profile_user_repassword, "field 'repassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileUserFragment target = this.target;
    // The target is read and cleared first, so this exception signals a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signOutButton = null;
    target.deleteButton = null;
    target.changePasswordButton = null;
    target.signOut = null;
    target.changePasswordContainer = null;
    target.password_points = null;
    target.delete = null;
    target.account = null;
    target.email = null;
    target.password = null;
    target.repassword = null;
  }
}
