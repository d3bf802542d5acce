/*
 * Wires UserCarActivity to its layout: the constructor looks up the name and plate TextViews and
 * attaches click listeners that call onSaveClick and onCancelClick. unbind reverses all of this
 * and can run once. The one-argument constructor searches the activity's window decor view.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class UserCarActivity_ViewBinding implements Unbinder {
  private UserCarActivity target;

  private View billingSaveButton;

  private View billingCancelButton;

  public UserCarActivity_ViewBinding(UserCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCarActivity_ViewBinding(final UserCarActivity target, View source) {
    this.target = target;

    View view;
    target.carName = Utils.findRequiredViewAsType(source, R.id.user_car_name, "field 'carName'", TextView.class);
    target.carPlate = Utils.findRequiredViewAsType(source, R.id.user_car_plate, "field 'carPlate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.billing_save_button, "method 'onSaveClick'");
    billingSaveButton = view;
    // DebouncingOnClickListener drops extra taps that arrive together, so a quick double tap does
    // not call onSaveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.billing_cancel_button, "method 'onCancelClick'");
    billingCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserCarActivity target = this.target;
    // A second unbind fails here because the first call cleared target; removing the listeners
    // stops the buttons from holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carName = null;
    target.carPlate = null;

    billingSaveButton.setOnClickListener(null);
    billingSaveButton = null;
    billingCancelButton.setOnClickListener(null);
    billingCancelButton = null;
  }
}
