/*
 * Connects the payment summary fragment to its layout. The fuel card label, line and arrow are
 * bound to fields and also call onFuelCardsClick. The address views and the user car views are
 * bound only for clicks, calling onAddressesClick and onUserCarsClick, with three views each.
 * Every clicked view is kept in its own field so that unbind can detach nine listeners in all.
 * unbind also nulls the three fragment fields and throws on a repeated call.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfilePaymentSummaryFragment_ViewBinding implements Unbinder {
  private ProfilePaymentSummaryFragment target;

  /**
   * Fields of this kind hold the views that got a click listener. Three of them are also stored on
   * the fragment, and the other six exist only here.
   */
  private View view2131296763;

  private View view2131296795;

  private View view2131296366;

  private View view2131296756;

  private View view2131296363;

  private View view2131296791;

  private View view2131296768;

  private View view2131296367;

  private View view2131296796;

  public ProfilePaymentSummaryFragment_ViewBinding(final ProfilePaymentSummaryFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup feeds both the typed fragment field and the click listener. The description
    // names both uses, so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.label_fuel_cards, "field 'labelFuelCards' and method 'onFuelCardsClick'");
    // castView fails if the view found is not a TextView, so a layout change of the view type is
    // caught here.
    target.labelFuelCards = Utils.castView(view, R.id.label_fuel_cards, "field 'labelFuelCards'", TextView.class);
    view2131296763 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a burst of taps opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuelCardsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_fuel_cards, "field 'lineFuelCards' and method 'onFuelCardsClick'");
    target.lineFuelCards = Utils.castView(view, R.id.line_fuel_cards, "field 'lineFuelCards'", ImageView.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuelCardsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_fuel_cards, "field 'arrowFuelCards' and method 'onFuelCardsClick'");
    target.arrowFuelCards = Utils.castView(view, R.id.arrow_fuel_cards, "field 'arrowFuelCards'", ImageView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuelCardsClick();
      }
    });
    // The address views have no fragment field, so only findRequiredView is used, without a cast.
    view = Utils.findRequiredView(source, R.id.label_addresses, "method 'onAddressesClick'");
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressesClick();
      }
    });
    // This registers the arrow before the line. The order here differs from the @OnClick list, but
    // any view triggers the same method.
    view = Utils.findRequiredView(source, R.id.arrow_addresses, "method 'onAddressesClick'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_addresses, "method 'onAddressesClick'");
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressesClick();
      }
    });
    // The user car views follow the same pattern as the address views: click only, no field.
    view = Utils.findRequiredView(source, R.id.label_user_cars, "method 'onUserCarsClick'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCarsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_user_cars, "method 'onUserCarsClick'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCarsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_user_cars, "method 'onUserCarsClick'");
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCarsClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePaymentSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these three views have fragment fields. The six click-only views are cleared through
    // the stored references below.
    target.labelFuelCards = null;
    target.lineFuelCards = null;
    target.arrowFuelCards = null;

    // Removing each listener drops its captured reference to the fragment. Every stored view is
    // then nulled.
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}
