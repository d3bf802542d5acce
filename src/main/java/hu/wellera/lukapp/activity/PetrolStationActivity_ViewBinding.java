/*
 * Looks up the activity's views by resource id, stores them in the activity's fields and attaches
 * click listeners that forward taps to the activity's handler methods. The constructor does every
 * lookup in one pass. Any id missing from the source hierarchy, or a view of the wrong class,
 * makes the ButterKnife Utils calls throw IllegalStateException, so the layout must already be
 * inflated. Each view that gets a listener is also kept in a field of this binding, so that unbind
 * can later detach those listeners and null every field it set on the activity. unbind may run
 * only once per binding.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.controls.Croller;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings later. A null target
 * marks a binding whose unbind has already run.
 */
public class PetrolStationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind checks it to reject a second call, and each
     * listener below captures the activity separately through the constructor parameter, not
     * through this field.
     */
    private PetrolStationActivity target;
    /**
     * The View fields below exist only so unbind can clear their click listeners. Several, such as
     * the logo, help, go-to-location and the duplicate report or start labels, have no matching
     * field on the activity, so this binding holds the only reference to them.
     */
    private View startButtonView;
    private View reportButtonView;
    private View depositStartView;
    private View fuelingStopView;
    private View logoView;
    private View helpView;
    private View goToLocationView;
    private View openingHoursView;
    private View labelAutostart2View;
    private View labelAutostartView;
    private View startFuelingReportView;
    private View startFuelingReport2View;
    private View goToBankcardView;
    private View labelGoToBankcardView;
    private View fuelingStopLabelView;
    private View paymentInfoView;
    private View cashpumpView;
    private View cashpump2View;
    private View goToFuellingView;
    private View depositContainer2View;
    private View petrolOpeningHoursView;
    private View fuelingStopTextView;
    private View simplepayLogoView;

    /**
     * Uses the window's decor view as the search root, so every id must be reachable anywhere in
     * the window. That means setContentView must have run before this call, or the first required
     * lookup throws.
     */
    public PetrolStationActivity_ViewBinding(PetrolStationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup searches from source rather than from the activity, so the same binding works
     * for any root view that contains these ids.
     */
    public PetrolStationActivity_ViewBinding(final PetrolStationActivity target, View source) {
        this.target = target;

        // Reused for each view that is both stored and clickable: fetched once, assigned to the
        // activity field and to the binding field, then given its listener.
        View view;
        // findRequiredViewAsType finds the id and casts it. The quoted text only goes into the
        // exception message when the id is missing or the class does not match.
        target.tv_station_name = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'tv_station_name'", TextView.class);
        target.tv_station_distance = Utils.findRequiredViewAsType(source, R.id.tv_station_distance, "field 'tv_station_distance'", TextView.class);
        // Fetched untyped first so that one View object can be cast into the TextView field and
        // also receive the listener. castView throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.petrol_opening_hours, "field 'petrol_opening_hours' and method 'onOpeningHoursClick'");
        target.petrol_opening_hours = Utils.castView(view, R.id.petrol_opening_hours, "field 'petrol_opening_hours'", TextView.class);
        petrolOpeningHoursView = view;
        // DebouncingOnClickListener drops rapid repeated taps before calling doClick, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpeningHoursClick(v);
            }
        });
        // headerImage_place, like include_fueling and the other plain findRequiredView results, is
        // stored as an untyped View, so any widget class in the layout is accepted.
        target.headerImage_place = Utils.findRequiredView(source, R.id.headerImage_place, "field 'headerImage_place'");
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.headerImage, "field 'headerImage'", ImageView.class);
        // start_button is stored as a plain View rather than a Button, so the layout may use any
        // clickable view class for it.
        view = Utils.findRequiredView(source, R.id.start_button, "field 'start_button' and method 'onStartButtonClick'");
        target.start_button = view;
        startButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        // report_button is the first of five views wired to onReportButtonClick.
        // start_fueling_report, start_fueling_report_2, cashpump and cashpump2 follow later, and
        // each passes its own View as the argument.
        view = Utils.findRequiredView(source, R.id.report_button, "field 'report_button' and method 'onReportButtonClick'");
        target.report_button = view;
        reportButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportButtonClick(v);
            }
        });
        // Ids inside these containers are still searched from source, so each id must be unique
        // across the whole hierarchy. If an id appears twice, the view lookup returns the first
        // match it finds.
        target.include_fueling = Utils.findRequiredView(source, R.id.include_fueling, "field 'include_fueling'");
        target.include_fueling_summary = Utils.findRequiredView(source, R.id.include_fueling_summary, "field 'include_fueling_summary'");
        target.fueling_actual_liter = Utils.findRequiredViewAsType(source, R.id.fueling_actual_liter, "field 'fueling_actual_liter'", TextView.class);
        target.fueling_actual_price = Utils.findRequiredViewAsType(source, R.id.fueling_actual_price, "field 'fueling_actual_price'", TextView.class);
        // The element at fueling_deposit_scroller must be a Croller or a subclass of it. Otherwise
        // the cast fails with IllegalStateException while the activity is being bound.
        target.fueling_deposit_scroller = Utils.findRequiredViewAsType(source, R.id.fueling_deposit_scroller, "field 'fueling_deposit_scroller'", Croller.class);
        target.fueling_price = Utils.findRequiredViewAsType(source, R.id.fueling_price, "field 'fueling_price'", TextView.class);
        target.fueling_petrol = Utils.findRequiredViewAsType(source, R.id.fueling_petrol, "field 'fueling_petrol'", ImageView.class);
        target.fueling_summary_liters = Utils.findRequiredViewAsType(source, R.id.fueling_summary_liters, "field 'fueling_summary_liters'", TextView.class);
        target.fueling_summary_price_per_liter = Utils.findRequiredViewAsType(source, R.id.fueling_summary_price_per_liter, "field 'fueling_summary_price_per_liter'", TextView.class);
        target.fueling_summary_product_name = Utils.findRequiredViewAsType(source, R.id.fueling_summary_product_name, "field 'fueling_summary_product_name'", TextView.class);
        target.fueling_summary_returned_amount = Utils.findRequiredViewAsType(source, R.id.fueling_summary_returned_amount, "field 'fueling_summary_returned_amount'", TextView.class);
        target.fueling_summary_paid_amount = Utils.findRequiredViewAsType(source, R.id.fueling_summary_paid_amount, "field 'fueling_summary_paid_amount'", TextView.class);
        target.fueling_summary_deposit = Utils.findRequiredViewAsType(source, R.id.fueling_summary_deposit, "field 'fueling_summary_deposit'", TextView.class);
        target.fueling_summary_simplepay_id = Utils.findRequiredViewAsType(source, R.id.fueling_summary_simplepay_id, "field 'fueling_summary_simplepay_id'", TextView.class);
        target.start_fueling_warning = Utils.findRequiredView(source, R.id.start_fueling_warning, "field 'start_fueling_warning'");
        target.wait_for_fuelling_ready = Utils.findRequiredView(source, R.id.wait_for_fuelling_ready, "field 'wait_for_fuelling_ready'");
        target.fueling_in_progress_elapsed_time = Utils.findRequiredViewAsType(source, R.id.fueling_in_progress_elapsed_time, "field 'fueling_in_progress_elapsed_time'", TextView.class);
        // The double underscore in fueling_in_progress__deposit matches both the resource id and
        // the activity field. Renaming one without the others breaks the lookup or the assignment.
        target.fueling_in_progress__deposit = Utils.findRequiredViewAsType(source, R.id.fueling_in_progress__deposit, "field 'fueling_in_progress__deposit'", TextView.class);
        target.fueling_in_progress_started = Utils.findRequiredViewAsType(source, R.id.fueling_in_progress_started, "field 'fueling_in_progress_started'", TextView.class);
        target.start_fueling_address = Utils.findRequiredViewAsType(source, R.id.start_fueling_address, "field 'start_fueling_address'", TextView.class);
        target.start_fueling_address_2 = Utils.findRequiredViewAsType(source, R.id.start_fueling_address_2, "field 'start_fueling_address_2'", TextView.class);
        // deposit_scroller is checked against Croller in the same way as fueling_deposit_scroller.
        // The two are separate views with separate fields.
        target.deposit_scroller = Utils.findRequiredViewAsType(source, R.id.deposit_scroller, "field 'deposit_scroller'", Croller.class);
        target.deposit_edit_text = Utils.findRequiredViewAsType(source, R.id.deposit_edit_text, "field 'deposit_edit_text'", EditText.class);
        // deposit_start, label_autostart, label_autostart2, go_to_fuelling and deposit_container2
        // all call onStartButtonClick too, so that handler must tell its callers apart by the View it receives if they should act
        // differently.
        view = Utils.findRequiredView(source, R.id.deposit_start, "field 'deposit_start' and method 'onStartButtonClick'");
        target.deposit_start = view;
        depositStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        // fueling_stop, fueling_stop_label and fueling_stop_text share onStopClick, which takes no
        // View and cannot tell which one was tapped.
        view = Utils.findRequiredView(source, R.id.fueling_stop, "field 'fueling_stop' and method 'onStopClick'");
        target.fueling_stop = view;
        fuelingStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStopClick();
            }
        });
        target.start_button_info = Utils.findRequiredView(source, R.id.start_button_info, "field 'start_button_info'");
        // payment_info, go_to_bankcard and label_go_to_bankcard all call onBankCardClick, which
        // takes no arguments, so the activity receives the same call whichever of them is tapped.
        view = Utils.findRequiredView(source, R.id.payment_info, "field 'payment_info' and method 'onBankCardClick'");
        target.payment_info = view;
        paymentInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBankCardClick();
            }
        });
        // The views from here down to pay_at_cash_register get no listener. unbind only resets
        // their activity fields and has no binding field to clear for them.
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
        target.user_car = Utils.findRequiredViewAsType(source, R.id.user_car, "field 'user_car'", TextView.class);
        target.fueling_discount_layout = Utils.findRequiredViewAsType(source, R.id.fueling_discount_layout, "field 'fueling_discount_layout'", LinearLayout.class);
        target.fueling_price_wo_discount = Utils.findRequiredViewAsType(source, R.id.fueling_price_wo_discount, "field 'fueling_price_wo_discount'", TextView.class);
        target.fueling_discount_amount = Utils.findRequiredViewAsType(source, R.id.fueling_discount_amount, "field 'fueling_discount_amount'", TextView.class);
        target.fueling_total_discount_amount = Utils.findRequiredViewAsType(source, R.id.fueling_total_discount_amount, "field 'fueling_total_discount_amount'", TextView.class);
        // fueling_summary_close is bound as a Button but gets no listener here. Any click handling
        // for it has to be attached by the activity itself.
        target.fueling_summary_close = Utils.findRequiredViewAsType(source, R.id.fueling_summary_close, "field 'fueling_summary_close'", Button.class);
        target.use_discount_code = Utils.findRequiredViewAsType(source, R.id.use_discount_code, "field 'use_discount_code'", CheckBox.class);
        target.autofuel_remaining_time = Utils.findRequiredViewAsType(source, R.id.autofuel_remaining_time, "field 'autofuel_remaining_time'", TextView.class);
        target.pay_at_cash_register = Utils.findRequiredViewAsType(source, R.id.pay_at_cash_register, "field 'pay_at_cash_register'", TextView.class);
        // From here on, each view is bound only for its click. The description names just the
        // method, and no activity field receives the view, so the binding field is its sole
        // holder.
        view = Utils.findRequiredView(source, R.id.img_lukAppLogo, "method 'onLukAppLogoClick'");
        logoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLukAppLogoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClick(v);
            }
        });
        // goToLocation takes no View, unlike onOpeningHoursClick or onHelpClick, so it cannot
        // inspect which view triggered it.
        view = Utils.findRequiredView(source, R.id.go_to_location, "method 'goToLocation'");
        goToLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToLocation();
            }
        });
        // station_information_button and petrol_opening_hours both reach onOpeningHoursClick, each
        // passing its own View. The handler must compare ids if the two should behave differently.
        view = Utils.findRequiredView(source, R.id.station_information_button, "method 'onOpeningHoursClick'");
        openingHoursView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpeningHoursClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_autostart2, "method 'onStartButtonClick'");
        labelAutostart2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_autostart, "method 'onStartButtonClick'");
        labelAutostartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        // start_fueling_report and start_fueling_report_2 are separate views sharing one handler.
        // Removing either id from the layout makes construction throw, because every lookup here
        // is required.
        view = Utils.findRequiredView(source, R.id.start_fueling_report, "method 'onReportButtonClick'");
        startFuelingReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_fueling_report_2, "method 'onReportButtonClick'");
        startFuelingReport2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_bankcard, "method 'onBankCardClick'");
        goToBankcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBankCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.label_go_to_bankcard, "method 'onBankCardClick'");
        labelGoToBankcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBankCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fueling_stop_label, "method 'onStopClick'");
        fuelingStopLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStopClick();
            }
        });
        // cashpump and cashpump2 route to onReportButtonClick, not to a handler of their own.
        // Whatever the activity decides for report taps applies to them too unless it checks the
        // View.
        view = Utils.findRequiredView(source, R.id.cashpump, "method 'onReportButtonClick'");
        cashpumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashpump2, "method 'onReportButtonClick'");
        cashpump2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReportButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_fuelling, "method 'onStartButtonClick'");
        goToFuellingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.deposit_container2, "method 'onStartButtonClick'");
        depositContainer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fueling_stop_text, "method 'onStopClick'");
        fuelingStopTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStopClick();
            }
        });
        // simplepay_logo shares onLukAppLogoClick with img_lukAppLogo. The handler receives the
        // tapped View and can compare ids to tell them apart.
        view = Utils.findRequiredView(source, R.id.simplepay_logo, "method 'onLukAppLogoClick'");
        simplepayLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLukAppLogoClick(v);
            }
        });
    }

    /**
     * Must run at most once. The target is copied and this.target is set to null before any
     * clearing, so a second call finds null and throws IllegalStateException instead of clearing
     * again.
     */
    @Override
    public void unbind() {
        PetrolStationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields lets the view tree be collected even while the activity
        // object lives on. After this, any activity code that reads these fields gets null.
        target.tv_station_name = null;
        target.tv_station_distance = null;
        target.petrol_opening_hours = null;
        target.headerImage_place = null;
        target.headerImage = null;
        target.start_button = null;
        target.report_button = null;
        target.include_fueling = null;
        target.include_fueling_summary = null;
        target.fueling_actual_liter = null;
        target.fueling_actual_price = null;
        target.fueling_deposit_scroller = null;
        target.fueling_price = null;
        target.fueling_petrol = null;
        target.fueling_summary_liters = null;
        target.fueling_summary_price_per_liter = null;
        target.fueling_summary_product_name = null;
        target.fueling_summary_returned_amount = null;
        target.fueling_summary_paid_amount = null;
        target.fueling_summary_deposit = null;
        target.fueling_summary_simplepay_id = null;
        target.start_fueling_warning = null;
        target.wait_for_fuelling_ready = null;
        target.fueling_in_progress_elapsed_time = null;
        target.fueling_in_progress__deposit = null;
        target.fueling_in_progress_started = null;
        target.start_fueling_address = null;
        target.start_fueling_address_2 = null;
        target.deposit_scroller = null;
        target.deposit_edit_text = null;
        target.deposit_start = null;
        target.fueling_stop = null;
        target.start_button_info = null;
        target.payment_info = null;
        target.address = null;
        target.card_number = null;
        target.user_car = null;
        target.fueling_discount_layout = null;
        target.fueling_price_wo_discount = null;
        target.fueling_discount_amount = null;
        target.fueling_total_discount_amount = null;
        target.fueling_summary_close = null;
        target.use_discount_code = null;
        target.autofuel_remaining_time = null;
        target.pay_at_cash_register = null;

        // Detaching each listener drops the anonymous listener, and with it the captured activity,
        // so a view that outlives this binding no longer reaches the activity. Each binding field
        // is nulled right after its listener is cleared.
        startButtonView.setOnClickListener(null);
        startButtonView = null;
        reportButtonView.setOnClickListener(null);
        reportButtonView = null;
        depositStartView.setOnClickListener(null);
        depositStartView = null;
        fuelingStopView.setOnClickListener(null);
        fuelingStopView = null;
        logoView.setOnClickListener(null);
        logoView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        goToLocationView.setOnClickListener(null);
        goToLocationView = null;
        openingHoursView.setOnClickListener(null);
        openingHoursView = null;
        labelAutostart2View.setOnClickListener(null);
        labelAutostart2View = null;
        labelAutostartView.setOnClickListener(null);
        labelAutostartView = null;
        startFuelingReportView.setOnClickListener(null);
        startFuelingReportView = null;
        startFuelingReport2View.setOnClickListener(null);
        startFuelingReport2View = null;
        goToBankcardView.setOnClickListener(null);
        goToBankcardView = null;
        labelGoToBankcardView.setOnClickListener(null);
        labelGoToBankcardView = null;
        fuelingStopLabelView.setOnClickListener(null);
        fuelingStopLabelView = null;
        paymentInfoView.setOnClickListener(null);
        paymentInfoView = null;
        cashpumpView.setOnClickListener(null);
        cashpumpView = null;
        cashpump2View.setOnClickListener(null);
        cashpump2View = null;
        goToFuellingView.setOnClickListener(null);
        goToFuellingView = null;
        depositContainer2View.setOnClickListener(null);
        depositContainer2View = null;
        // petrolOpeningHoursView is bound first but cleared near the end. The order within this
        // section has no effect, because each clear touches only its own view.
        petrolOpeningHoursView.setOnClickListener(null);
        petrolOpeningHoursView = null;
        fuelingStopTextView.setOnClickListener(null);
        fuelingStopTextView = null;
        // simplepayLogoView is the last listener cleared. A view bound for clicks but left out of
        // this section would keep its listener and its reference to the activity.
        simplepayLogoView.setOnClickListener(null);
        simplepayLogoView = null;
    }
}
