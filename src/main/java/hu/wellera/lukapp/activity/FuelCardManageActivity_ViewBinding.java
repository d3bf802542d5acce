/*
 * Connects FuelCardManageActivity to its layout. It assigns the card number field and the save
 * button, and wires the save and cancel buttons through debouncing click listeners to onSaveClick
 * and onCancelClick. The two listener views are kept in fields so unbind can detach them and drop
 * every reference to the activity.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class FuelCardManageActivity_ViewBinding implements Unbinder {
  private FuelCardManageActivity target;

  private View view2131296607;

  private View view2131296605;

  public FuelCardManageActivity_ViewBinding(FuelCardManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FuelCardManageActivity_ViewBinding(final FuelCardManageActivity target, View source) {
    this.target = target;

    View view;
    target.fuelCardNumber = Utils.findRequiredViewAsType(source, R.id.fuel_card_number, "field 'fuelCardNumber'", TextView.class);
    // The save button is looked up once and used both as the saveButton field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.fuel_card_save_button, "field 'saveButton' and method 'onSaveClick'");
    target.saveButton = Utils.castView(view, R.id.fuel_card_save_button, "field 'saveButton'", TextView.class);
    view2131296607 = view;
    // The debouncing listener keeps the handler from running again before the first click's
    // processing has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fuel_card_cancel_button, "method 'onCancelClick'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    FuelCardManageActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuelCardNumber = null;
    target.saveButton = null;

    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
  }
}
