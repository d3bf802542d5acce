/*
 * Connects the deposit fragment's fields to views in the inflated layout: a radio group, a text
 * view and six amount radio buttons, plus a save view whose clicks call onMoneySaveClick. unbind
 * reverses this. It clears the fields and detaches the click listener, and a second call fails.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileDepositFragment_ViewBinding implements Unbinder {
  private ProfileDepositFragment target;

  /**
   * Holds the save view after binding so that unbind can remove its click listener. The fragment
   * has no field for this view.
   */
  private View view2131296877;

  public ProfileDepositFragment_ViewBinding(final ProfileDepositFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id or the view has a
    // different type, so a layout change shows up at once.
    target.money_container = Utils.findRequiredViewAsType(source, R.id.money_container, "field 'money_container'", RadioGroup.class);
    target.money_text = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'money_text'", TextView.class);
    target.money_2000 = Utils.findRequiredViewAsType(source, R.id.money_2000, "field 'money_2000'", RadioButton.class);
    target.money_5000 = Utils.findRequiredViewAsType(source, R.id.money_5000, "field 'money_5000'", RadioButton.class);
    target.money_10000 = Utils.findRequiredViewAsType(source, R.id.money_10000, "field 'money_10000'", RadioButton.class);
    target.money_15000 = Utils.findRequiredViewAsType(source, R.id.money_15000, "field 'money_15000'", RadioButton.class);
    target.money_20000 = Utils.findRequiredViewAsType(source, R.id.money_20000, "field 'money_20000'", RadioButton.class);
    target.money_any = Utils.findRequiredViewAsType(source, R.id.money_any, "field 'money_any'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.money_save, "method 'onMoneySaveClick'");
    // Stored before the listener is attached so that the listener can be detached later.
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the fragment through the final parameter, which is why unbind must
        // clear the listener to release it.
        target.onMoneySaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDepositFragment target = this.target;
    // Clearing target first is what makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money_container = null;
    target.money_text = null;
    target.money_2000 = null;
    target.money_5000 = null;
    target.money_10000 = null;
    target.money_15000 = null;
    target.money_20000 = null;
    target.money_any = null;

    // Detaching the listener drops its reference to the fragment, which would otherwise stay
    // reachable from the view.
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
  }
}
