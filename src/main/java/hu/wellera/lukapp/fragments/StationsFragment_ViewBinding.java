/*
 * Binds a StationsFragment's views and click handlers to its layout. It builds on the location
 * fragment binding, whose constructor runs first to bind the parent's views. The constructor looks
 * up each required view in the source tree and stores it in the matching fragment field. For each
 * clickable view it also keeps a private reference and attaches a debouncing listener that
 * forwards the click to a fragment method. unbind reverses this: it clears the fragment fields,
 * detaches every listener it added and then lets the parent clear its own bindings. The target
 * field marks whether the binding is still live, so unbind can run only once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class StationsFragment_ViewBinding extends LocationFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null to detect that the bindings were
   * already cleared.
   */
  private StationsFragment target;

  /**
   * Each of these view fields keeps a clickable view so unbind can detach its listener. Several of
   * them, such as the filter close and fuel type buttons, have no field on the fragment at all.
   */
  private View view2131296375;

  private View view2131296579;

  private View view2131297111;

  private View view2131296580;

  private View view2131296972;

  private View view2131296976;

  private View view2131296974;

  private View view2131296977;

  private View view2131296966;

  private View view2131296551;

  private View view2131296962;

  private View view2131296437;

  private View view2131296376;

  public StationsFragment_ViewBinding(final StationsFragment target, View source) {
    // The parent binds its own views first; its unbind runs last, after this class has cleared
    // everything it set.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and the quoted text
    // names the field in that error.
    target.bottomSheetView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheetView'", ConstraintLayout.class);
    target.mapView = Utils.findRequiredView(source, R.id.map, "field 'mapView'");
    View view;
    // findRequiredView returns a plain View, so auto_fuel_button keeps an untyped reference while
    // the same view also serves as a click target.
    view = Utils.findRequiredView(source, R.id.auto_fuel_button, "field 'auto_fuel_button' and method 'onAutoFuelButton'");
    target.auto_fuel_button = view;
    view2131296375 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls onAutoFuelButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoFuelButton();
      }
    });
    target.include_filter_view = Utils.findRequiredView(source, R.id.include_filter_layout, "field 'include_filter_view'");
    view = Utils.findRequiredView(source, R.id.filter_btn, "field 'filterButton' and method 'showFilterView'");
    // The lookup serves both the field and the method; castView then checks the type so a mismatch
    // is reported against the field.
    target.filterButton = Utils.castView(view, R.id.filter_btn, "field 'filterButton'", ImageView.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFilterView();
      }
    });
    target.tv_filter_station_count = Utils.findRequiredViewAsType(source, R.id.tv_filter_station_count, "field 'tv_filter_station_count'", TextView.class);
    target.payments_layout = Utils.findRequiredViewAsType(source, R.id.payments_layout, "field 'payments_layout'", LinearLayout.class);
    target.filter_payments_title = Utils.findRequiredViewAsType(source, R.id.filter_payments_title, "field 'filter_payments_title'", TextView.class);
    // The fragment has no field for this view; only the private reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.showChargingPoints, "method 'showChargingPoints'");
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChargingPoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_close, "method 'hideFilterView'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideFilterView();
      }
    });
    // All seven fuel type views call the same petrolTypeFilter and pass the clicked view, so that
    // one handler learns which button was pressed.
    view = Utils.findRequiredView(source, R.id.petrol_top95, "method 'petrolTypeFilter'");
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.petrol_topExtra, "method 'petrolTypeFilter'");
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.petrol_topDiesel, "method 'petrolTypeFilter'");
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.petrol_topExtraDiesel, "method 'petrolTypeFilter'");
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.petrol_lpg, "method 'petrolTypeFilter'");
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.electricity, "method 'petrolTypeFilter'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.petrol_Ad, "method 'petrolTypeFilter'");
    view2131296962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.petrolTypeFilter(v);
      }
    });
    // Both payment type views share stationPaymentTypeFilter in the same way and pass the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.cashRegister, "method 'stationPaymentTypeFilter'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationPaymentTypeFilter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_payment, "method 'stationPaymentTypeFilter'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationPaymentTypeFilter(v);
      }
    });
  }

  @Override
  public void unbind() {
    StationsFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the line below
    // right after this check passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops the fragment's references to the views, so the view tree
    // can be released while the fragment object lives on.
    target.bottomSheetView = null;
    target.mapView = null;
    target.auto_fuel_button = null;
    target.include_filter_view = null;
    target.filterButton = null;
    target.tv_filter_station_count = null;
    target.payments_layout = null;
    target.filter_payments_title = null;

    // Each anonymous listener captures target, so its listener is removed before the reference is
    // dropped; otherwise the views would keep the fragment reachable.
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;

    // The parent clears its bindings only after this class has finished its own cleanup.
    super.unbind();
  }
}
