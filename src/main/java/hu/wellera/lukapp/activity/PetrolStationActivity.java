/*
 * Shows one petrol station, read as JSON from the launching intent, and runs an automatic fueling
 * payment from it. The user picks a deposit on a dial, or types it into a linked text field, and
 * the start action sends the station, the deposit, the auto-pay flag and the discount choice to
 * the barcode payment screen. Payment-status updates for the stored order then move the screen
 * through waiting, ready, in-progress and summary panels. The station, the loaded cards, the
 * fueling flag and the clock fields are shared across these steps. While fueling is marked in
 * progress, back and drawer navigation are refused.
 */
package hu.wellera.lukapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.controls.Croller;
import hu.wellera.lukapp.controls.OnCrollerChangeListener;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.dagger.services.SnackParamsBuilder;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.Discount;
import hu.wellera.lukapp.models.FuelingData;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.models.RefuelData;
import hu.wellera.lukapp.models.SimplePayOrder;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.models.SuspendedFunctions;
import hu.wellera.lukapp.models.UserCar;
import hu.wellera.lukapp.popups.PaymentSettingsPopup;
import hu.wellera.lukapp.util.DataHelper;
import hu.wellera.lukapp.util.GsonFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * initContentView must set the station before any station-dependent view work runs. Nearly every
 * later step reads the station field without a null check.
 */
public class PetrolStationActivity extends BaseActivity {

    public static final String KEY_LAST_PAYMENT_ID = "KEY_LAST_PAYMENT_ID";
    public static final String KEY_STATION = "KEY_STATION";
    /**
     * Request code for the payment-scanning screen, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SIMPLE_PAY = 23;
    /**
     * Extra key under which the station JSON is handed to PetrolInformationActivity.
     */
    static final String KEY_STATION_INFORMATION = "STATION_INFORMATION";
    private static final String KEY_SIMPLEPAY = "KEY_SIMPLEPAY";
    // Views shown only when automatic fueling is available, and the ones shown otherwise
    private static final List<Integer> AUTOMATE_FUELING_CONTROLS_ON = new ArrayList<>();
    private static final List<Integer> AUTOMATE_FUELING_CONTROLS_OFF = new ArrayList<>();

    static {
        // Ids looked up with findViewById and toggled as a group by initAutomateFuelingControls.
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.payment_info);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.go_to_bankcard);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.label_go_to_bankcard);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.deposit_container2);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.start_button_info);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.deposit_start);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.deposit_container2);
        AUTOMATE_FUELING_CONTROLS_ON.add(R.id.deposit_container);

        AUTOMATE_FUELING_CONTROLS_OFF.add(R.id.no_auto_payment_circle);
        AUTOMATE_FUELING_CONTROLS_OFF.add(R.id.pay_at_cash_register);
    }

    @BindView(R.id.report_button)
    View report_button;
    @BindView(R.id.petrol_opening_hours)
    TextView petrol_opening_hours;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.headerImage)
    ImageView headerImage;
    @BindView(R.id.headerImage_place)
    View headerImage_place;
    @BindView(R.id.tv_station_distance)
    TextView tv_station_distance;
    @BindView(R.id.tv_station_name)
    TextView tv_station_name;
    @BindView(R.id.card_number)
    TextView card_number;
    @BindView(R.id.fueling_petrol)
    ImageView fueling_petrol;
    @BindView(R.id.deposit_scroller)
    Croller deposit_scroller;
    @BindView(R.id.deposit_edit_text)
    EditText deposit_edit_text;
    @BindView(R.id.pay_at_cash_register)
    TextView pay_at_cash_register;
    @BindView(R.id.autofuel_remaining_time)
    TextView autofuel_remaining_time;
    @BindView(R.id.fueling_price)
    TextView fueling_price;
    @BindView(R.id.deposit_start)
    View deposit_start;
    @BindView(R.id.start_button)
    View start_button;
    @BindView(R.id.fueling_stop)
    View fueling_stop;
    @BindView(R.id.wait_for_fuelling_ready)
    View wait_for_fuelling_ready;
    @BindView(R.id.start_button_info)
    View start_button_info;
    @BindView(R.id.include_fueling)
    View include_fueling;
    @BindView(R.id.include_fueling_summary)
    View include_fueling_summary;
    @BindView(R.id.payment_info)
    View payment_info;
    @BindView(R.id.start_fueling_warning)
    View start_fueling_warning;
    @BindView(R.id.use_discount_code)
    CheckBox use_discount_code;
    @BindView(R.id.fueling_in_progress_elapsed_time)
    TextView fueling_in_progress_elapsed_time;
    @BindView(R.id.fueling_in_progress_started)
    TextView fueling_in_progress_started;
    @BindView(R.id.fueling_in_progress__deposit)
    TextView fueling_in_progress__deposit;
    @BindView(R.id.fueling_deposit_scroller)
    Croller fueling_deposit_scroller;
    @BindView(R.id.fueling_actual_liter)
    TextView fueling_actual_liter;
    @BindView(R.id.fueling_actual_price)
    TextView fueling_actual_price;
    @BindView(R.id.fueling_summary_simplepay_id)
    TextView fueling_summary_simplepay_id;
    @BindView(R.id.fueling_summary_product_name)
    TextView fueling_summary_product_name;
    @BindView(R.id.fueling_summary_price_per_liter)
    TextView fueling_summary_price_per_liter;
    @BindView(R.id.fueling_summary_liters)
    TextView fueling_summary_liters;
    @BindView(R.id.fueling_summary_deposit)
    TextView fueling_summary_deposit;
    @BindView(R.id.fueling_summary_paid_amount)
    TextView fueling_summary_paid_amount;
    @BindView(R.id.fueling_summary_returned_amount)
    TextView fueling_summary_returned_amount;
    @BindView(R.id.fueling_summary_close)
    Button fueling_summary_close;
    @BindView(R.id.fueling_price_wo_discount)
    TextView fueling_price_wo_discount;
    @BindView(R.id.fueling_discount_amount)
    TextView fueling_discount_amount;
    @BindView(R.id.fueling_total_discount_amount)
    TextView fueling_total_discount_amount;
    @BindView(R.id.fueling_discount_layout)
    LinearLayout fueling_discount_layout;
    @BindView(R.id.start_fueling_address)
    TextView start_fueling_address;
    @BindView(R.id.start_fueling_address_2)
    TextView start_fueling_address_2;
    @BindView(R.id.user_car)
    TextView user_car;
    /**
     * Comes from the intent in setStationFromIntent and may be swapped in onActivityResult.
     * loadStationData, setStationServices and the fueling panel all dereference it.
     */
    private Station station;
    /**
     * Replaced as a whole on each load, and reset to empty on a load error. hasAutoPayment and the
     * masked card number are both derived from it.
     */
    private List<CreditCard> creditCards = new ArrayList<>();
    /**
     * True while the deposit text field has focus. The dial listener then skips writing back into
     * the field, so the text the user is typing is not overwritten.
     */
    private boolean depositFocus = false;
    @Nullable
    private Disposable clockDisposable;
    /**
     * Seconds counted since the clock started; reset to zero whenever the clock is disposed.
     */
    private int clockSeconds;
    /**
     * Set on every payment status and cleared by terminal or non-refuel statuses. Back and
     * navigation are refused while it is set.
     */
    private boolean fuelingInProgress = false;
    /**
     * Remaining auto-fueling time countdown; kept so it can be cancelled on re-setup and in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    @Nullable
    private ValueAnimator startButtonAnimator;

    /**
     * The leading space lets callers append the result straight after a formatted amount. Both
     * callers reach it only inside the branch where refuel data is non-null.
     */
    @NonNull
    private static String getCurrency(PaymentStatus paymentStatus) {
        return " " + DataHelper.convertCurrency(paymentStatus.getRefuelData().getCurrency());
    }

    /**
     * Only the first "LUKOIL " with its trailing space is replaced. For example, "LUKOIL Main
     * Road" becomes "LUKOIL\nMain Road". A name without that prefix is returned unchanged.
     */
    @NonNull
    static String addNewLineAfterLukoil(String name) {
        return name.replaceFirst("LUKOIL ", "LUKOIL\n");
    }

    @Override
    protected void initContentView() {

        // Views must be bound before any of the steps below touch them.
        setContentView(R.layout.activity_petrol_station);
        ButterKnife.bind(this);

        setStationFromIntent();

        // Lets the dial take focus when touched, so touching it pulls focus away from the deposit
        // text field.
        deposit_scroller.setFocusableInTouchMode(true);
        deposit_scroller.setFocusable(true);

        // The in-progress dial acts as a bare gauge with no label. onPaymentStatusChanged sets its
        // range and progress.
        fueling_deposit_scroller.setLabel("");
        fueling_deposit_scroller.showProgressOnly();

        // Both loads are asynchronous and show "???" until, or instead of, a result.
        loadSelectedBillAddress();
        loadSelectedUserCar();

        initStationDependentControls();
    }

    @Override
    protected void onFunctionsChanged(SuspendedFunctions functions) {
        if (!functions.isDiscountCodes()) {
            setDiscount();
        } else {
            use_discount_code.setChecked(false);
            use_discount_code.setVisibility(View.GONE);
        }
        initAutomateFuelingControls(!functions.isAutofuel());
    }

    /**
     * The parameter is true when auto fueling is not suspended. The ON controls show only when the
     * station supports auto fueling and the parameter is true; the OFF controls show in every
     * other case.
     */
    private void initAutomateFuelingControls(boolean functionsAutoFuel) {

        // A running countdown is stopped before the controls are set again, so it can't overwrite
        // the suspended notice and a new countdown does not run beside it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        for (Integer controlId : AUTOMATE_FUELING_CONTROLS_ON) {
            if (station.isAutoFueling() && functionsAutoFuel) {
                findViewById(controlId).setVisibility(View.VISIBLE);
            } else {
                findViewById(controlId).setVisibility(View.GONE);
            }
        }
        for (Integer controlId : AUTOMATE_FUELING_CONTROLS_OFF) {
            if (station.isAutoFueling() && functionsAutoFuel) {
                findViewById(controlId).setVisibility(View.GONE);
            } else {
                findViewById(controlId).setVisibility(View.VISIBLE);
            }
        }
        // Suspended at an auto-fueling station without after-hours auto fueling: the cash-register
        // text carries the suspension notice and the countdown is hidden. Suspended at a station
        // open for auto fueling after closing: the countdown label itself shows the notice. Any
        // other combination falls through to the countdown.
        if (!functionsAutoFuel && station.isAutoFueling() && !station.isOpenAutoFuelAfterClosed()) {
            pay_at_cash_register.setText(R.string.autofuel_suspended);
            autofuel_remaining_time.setVisibility(View.GONE);
        } else if (!functionsAutoFuel && station.isOpenAutoFuelAfterClosed()) {
            autofuel_remaining_time.setText(R.string.autofuel_suspended);
            autofuel_remaining_time.setVisibility(View.VISIBLE);
        } else {
            // The result feeds CountDownTimer as milliseconds. Zero or a negative value hides the
            // label instead of starting a timer.
            long autoFuelMaxTime = station.calculateRemainingTimeForAutofuel();
            if (autoFuelMaxTime > 0) {
                autofuel_remaining_time.setVisibility(View.VISIBLE);
                // The timer is kept in the field so the next call or onDestroy can cancel it.
                countDownTimer = new CountDownTimer(autoFuelMaxTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole minutes left. For example, 5400000 ms
                        // gives 90 minutes, shown as 1 hour 30 minutes. Ticks come every second
                        // but the text changes once a minute.
                        long minutes = millisUntilFinished / 1000L / 60L;
                        long h = minutes / 60L;
                        long m = minutes - (h * 60);
                        // The format string receives hours and the remaining minutes, for example
                        // 1 and 30.
                        autofuel_remaining_time.setText(getString(R.string.autofuel_remaining_time, h, m));
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            } else {
                autofuel_remaining_time.setVisibility(View.GONE);
            }
        }
    }

    public void loadSelectedBillAddress() {
        // On error the placeholder is shown, so the label never stays empty after the load ends.
        buildSubscription(getProfileService().getSelectedBillAddress())
                .doOnNext(this::setSelectedBillAddress)
                .doOnError(throwable -> setSelectedBillAddress(null))
                .finish();
    }

    private void setSelectedBillAddress(@Nullable BillAddress billAddress) {
        if (billAddress == null) {
            address.setText("???");
        } else {
            address.setText(billAddress.getAddressName());
        }
    }

    public void loadSelectedUserCar() {
        buildSubscription(getProfileService().getSelectedUserCar())
                .doOnNext(this::setSelectedUserCar)
                .doOnError(throwable -> setSelectedUserCar(null))
                .finish();
    }

    private void setSelectedUserCar(@Nullable UserCar userCar) {
        // A car without an id counts as no selection, the same as null.
        if (userCar == null || userCar.getId() == null) {
            user_car.setText("???");
        } else {
            user_car.setText(userCar.getName());
        }
    }

    private void startStartButtonInfoAnimation() {
        // A single bounce of the info view down to 80% and back to full size. It starts after a 2
        // second delay and lasts 2 seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(2000L);
        animator.setStartDelay(2000L);
        animator.setRepeatCount(0);
        animator.start();
        animator.addUpdateListener(animation -> {
            Float animatedValue = (Float) animation.getAnimatedValue();
            start_button_info.setScaleX(animatedValue);
            start_button_info.setScaleY(animatedValue);
        });
    }

    /**
     * The dial runs from 1000 to twice the stored user deposit; for example, a deposit of 15000
     * gives a range of 1000 to 30000. The dial stays disabled until the intro sweep in
     * startDepositScrollerAnimation ends.
     */
    private void initDepositControls() {
        deposit_scroller.setIsContinuous(true);
        deposit_scroller.setMin(1000);
        deposit_scroller.setMax(getUserPreferencesService().getUserDeposit() * 2);
        deposit_scroller.setEnabled(false);

        deposit_scroller.setProgress(1000);
        deposit_scroller.setLabel("");

        startDepositScrollerAnimation();

        deposit_scroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int progress) {
                // Changes caused by typing would otherwise rewrite the field under the cursor.
                if (depositFocus) {
                    return;
                }
                deposit_edit_text.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(Croller croller) {
                // Touching the dial gives control back to it, so its later changes are written
                // into the field again.
                depositFocus = false;
                deposit_edit_text.clearFocus();
            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
            }
        });

        deposit_edit_text.setOnFocusChangeListener((v, hasFocus) -> {
            depositFocus = hasFocus;
            // On losing focus the field shows the dial's clamped value. For example, a typed 500
            // becomes 1000.
            if (!hasFocus) {
                deposit_edit_text.setText("" + deposit_scroller.getProgress());
            }
        });

        deposit_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed values are clamped into the dial's range. For example, with a user deposit
                // of 15000, typing 50000 sets the dial to 30000 while the field keeps showing
                // 50000 until focus leaves it.
                if (StringUtils.isNotBlank(s.toString())) {
                    int deposit = Integer.parseInt(s.toString());
                    if (deposit < 1000) {
                        deposit = 1000;
                    }
                    if (deposit > getUserPreferencesService().getUserDeposit() * 2) {
                        deposit = getUserPreferencesService().getUserDeposit() * 2;
                    }
                    // Skipping an equal value ends the loop in which the dial writes text and the
                    // text sets the dial again.
                    if (deposit != deposit_scroller.getProgress()) {
                        deposit_scroller.setProgress(deposit);
                    }
                } else {
                    // A blank field resets the dial to the user deposit, not to the 1000 minimum.
                    deposit_scroller.setProgress(getUserPreferencesService().getUserDeposit());
                }

            }
        });

    }

    private void startDepositScrollerAnimation() {
        // Sweeps the dial from the minimum up to the user deposit over 2 seconds, after a 1 second
        // delay. Each step passes through the dial listener, so the text field follows along.
        ValueAnimator animator = ValueAnimator.ofInt(1000, getUserPreferencesService().getUserDeposit());
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(2000L);
        animator.setStartDelay(1000L);
        animator.start();
        animator.addUpdateListener(animation -> {
            Integer animatedValue = (Integer) animation.getAnimatedValue();
            deposit_scroller.setProgress(animatedValue);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                deposit_scroller.setEnabled(true);
                startStartButtonAnimation();
            }
        });
    }

    /**
     * Pulses the start button between 95% and full size until the activity goes away. A pulse
     * already running from an earlier setup is stopped first.
     */
    private void startStartButtonAnimation() {
        if (startButtonAnimator != null) {
            startButtonAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.95f, 1.0f);
        startButtonAnimator = animator;
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        animator.addUpdateListener(animation -> {
            Float animatedValue = (Float) animation.getAnimatedValue();
            deposit_start.setScaleX(animatedValue);
            deposit_start.setScaleY(animatedValue);
        });
    }

    private void startStartStopButtonAnimation() {
        // The same endless 95%–100% pulse, applied to the stop button. The animator is not kept in
        // a field, so onDestroy does not cancel it.
        ValueAnimator animator = ValueAnimator.ofFloat(0.95f, 1.0f);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        animator.addUpdateListener(animation -> {
            Float animatedValue = (Float) animation.getAnimatedValue();
            fueling_stop.setScaleX(animatedValue);
            fueling_stop.setScaleY(animatedValue);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        deposit_edit_text.clearFocus();
        return super.onTouchEvent(event);
    }

    @Override
    protected void initSubscriptions() {
        super.initSubscriptions();
    }

    @Override
    protected void onResume() {
        // Runs on every resume. The status listener and the card list are set up again each time
        // the screen returns to the foreground.
        super.onResume();
        addPaymentStatusListener();
        loadCreditCards();
    }

    /**
     * The countdown and the start button's endless pulse would otherwise outlive the screen.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (startButtonAnimator != null) {
            startButtonAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SIMPLE_PAY == requestCode && resultCode == RESULT_OK) {
            Station station = new Gson().fromJson(data.getStringExtra(ScannedBarcodeActivity.RESULT_STATION), Station.class);
            if (station.getStationId() != this.station.getStationId()) {
                this.station = station;
            }
        }
    }

    /**
     * The order matters: the station views are filled, then the deposit dial is reset and
     * re-animated, then the info bounce plays. This runs at setup and again after a fueling
     * summary.
     */
    private void initStationDependentControls() {
        loadStationData();
        initDepositControls();
        startStartButtonInfoAnimation();
    }

    public void loadCreditCards() {
        buildSubscription(getProfileService().getStationCreditCards())
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(this::onSuccessCreditCards)
                .doOnError(this::onErrorCreditCards)
                .finish();
    }

    private void onErrorCreditCards(Throwable throwable) {
        // With an empty list, hasAutoPayment reports false for the next payment start.
        creditCards = new ArrayList<>();
    }

    /**
     * Shows the last four characters of the first card with auto-pay enabled; for example, a mask
     * "********1234" shows "1234". If no card has auto-pay, "???" remains.
     */
    private void onSuccessCreditCards(final List<CreditCard> response) {
        creditCards = response;
        card_number.setText("???");
        for (CreditCard creditCard : creditCards) {
            if (creditCard.isAutoPayEnabled()) {
                String mask = creditCard.getCreditCardMask();
                String last4chars = mask.substring(mask.length() - 4);
                card_number.setText(last4chars);
                break;
            }
        }
    }

    /**
     * True if any loaded card has auto-pay enabled; an empty list gives false.
     */
    private synchronized boolean hasAutoPayment() {
        for (CreditCard creditCard : creditCards) {
            if (creditCard.isAutoPayEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listens only when an order with a non-blank id is stored. Each status update for that order
     * id arrives in onPaymentStatusChanged, and errors are only logged.
     */
    private void addPaymentStatusListener() {
        SimplePayOrder simplePayOrder = getProfileService().getSimplePayOrder();
        if (simplePayOrder != null && hu.wellera.lukapp.util.StringUtils.isNoneBlank(simplePayOrder.getOrderId())) {
            buildSubscription(firebaseService.addPaymentStatusListener(simplePayOrder.getOrderId()))
                    .withErrorHandler()
                    .doOnNext(this::onPaymentStatusChanged)
                    .doOnError(e -> getLogService().logException(this, e))
                    .finish();
        }
    }

    /**
     * Updates the screen for one payment status. Refuel statuses with refuel data are routed by
     * transaction state and then by payment state, showing the waiting, ready, in-progress or
     * summary panel. Statuses without refuel data only reset the screen, finish the activity or
     * show the waiting warning. Non-refuel products clear the stored order and leave the panels
     * unchanged.
     */
    private void onPaymentStatusChanged(PaymentStatus paymentStatus) {

        getLogService().logInfo(getClass(), "payment status changed: " + paymentStatus);
        fuelingInProgress = true;
        fueling_deposit_scroller.setMin(0);
        // The gauge spans 0 to the lifted amount. Its progress later becomes the lifted amount
        // minus the actual price; for example, 20000 lifted with 7500 spent shows 12500.
        fueling_deposit_scroller.setMax(paymentStatus.getLiftedAmount());
        start_fueling_address.setText(station.getLocation());
        start_fueling_address_2.setText(station.getLocation());
        fueling_petrol.setVisibility(View.GONE);
        fueling_price.setVisibility(View.GONE);

        // Any product other than REFUEL clears the stored order and resets the flag that was set
        // just above.
        if (!"REFUEL".equalsIgnoreCase(paymentStatus.getProductType())) {
            getProfileService().clearSimplePayOrder();
            fuelingInProgress = false;
            return;
        }

        RefuelData refuelData = paymentStatus.getRefuelData();
        if (refuelData != null) {
            // These three transaction states each show one panel: ipnReceived shows the waiting
            // view, fuelingReady shows the start prompt, and fuelingNozzleTaken with valid data
            // shows the progress panel.
            if ("ipnReceived".equalsIgnoreCase(refuelData.getTransactionState())) {
                wait_for_fuelling_ready.setVisibility(View.VISIBLE);
            } else if ("fuelingReady".equalsIgnoreCase(refuelData.getTransactionState())) {
                start_fueling_warning.setVisibility(View.VISIBLE);
                wait_for_fuelling_ready.setVisibility(View.GONE);
                getSnackbarService().dissmissSnackbar();
            } else if ("fuelingNozzleTaken".equalsIgnoreCase(refuelData.getTransactionState()) && refuelData.isRefuelDataValid()) {
                include_fueling.setVisibility(View.VISIBLE);
                wait_for_fuelling_ready.setVisibility(View.GONE);
                start_fueling_warning.setVisibility(View.GONE);
            }

            // Valid data with a positive volume shows the progress panel whatever the transaction
            // state is.
            if (refuelData.isRefuelDataValid() && refuelData.getFuelingData().getActualLiter() > 0.) {
                include_fueling.setVisibility(View.VISIBLE);
                wait_for_fuelling_ready.setVisibility(View.GONE);
                start_fueling_warning.setVisibility(View.GONE);
                FuelingData fuelingData = refuelData.getFuelingData();
                @NonNull String currency = getCurrency(paymentStatus);
                // Liters are truncated to a whole number; for example, 12.7 is shown as "12
                // liter".
                fueling_actual_liter.setText(fuelingData.getActualLiter().intValue() + " liter");
                fueling_actual_price.setText(DataHelper.getLocalizedAmount(String.valueOf(fuelingData.getActualPrice())) + currency);
                fueling_deposit_scroller.setProgress(paymentStatus.getLiftedAmount().intValue() - fuelingData.getActualPrice().intValue());

                // The payment time is parsed in the default zone. parse(String) need not consume
                // the whole text, so a value with seconds after the minutes still parses; if
                // parsing fails, the raw string is shown.
                @SuppressLint("SimpleDateFormat")
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                try {
                    Date parsed = sdf.parse(paymentStatus.getPaymentTime());
                    fueling_in_progress_started.setText(DataHelper.getLocalizedFormattedDateAndTime(parsed, Locale.getDefault()));
                } catch (ParseException e) {
                    fueling_in_progress_started.setText(paymentStatus.getPaymentTime());
                }

                fueling_in_progress__deposit.setText(DataHelper.getLocalizedAmount(paymentStatus.getLiftedAmount().toString()) + currency);
                // Started once per fueling. The interval emits once a second and is also
                // registered with addSubscription.
                if (clockDisposable == null) {
                    fueling_in_progress_elapsed_time.setText("0:00");
                    clockDisposable = buildSubscription(Observable.interval(1, TimeUnit.SECONDS))
                            .doOnNext(l -> onClockIncreased())
                            .build();
                    clockSeconds = 0;
                    addSubscription(clockDisposable);
                }

                // Product names are matched in lower case, with the case labels spelled as they
                // stand. The per-liter price comes from the station's price list with two
                // decimals; an unknown product gets the standard icon and an empty price.
                if (fuelingData != null && fuelingData.getProductName() != null) {
                    fueling_petrol.setVisibility(View.VISIBLE);
                    fueling_price.setVisibility(View.VISIBLE);
                    @NonNull String productName = fuelingData.getProductName().toLowerCase();
                    switch (productName) {
                        case "b95premium":
                            fueling_petrol.setImageResource(R.drawable.top_extra);
                            fueling_price.setText(DataHelper.getLocalizedAmount(station.getStationPrice().getB95Premium().toString(), 2) + currency + "/l");
                            break;
                        case "b95":
                            fueling_petrol.setImageResource(R.drawable.top_95);
                            fueling_price.setText(DataHelper.getLocalizedAmount(station.getStationPrice().getB95().toString(), 2) + currency + "/l");
                            break;
                        case "lpg":
                            fueling_petrol.setImageResource(R.drawable.lpg);
                            fueling_price.setText(DataHelper.getLocalizedAmount(station.getStationPrice().getLPG().toString(), 2) + currency + "/l");
                            break;
                        case "disel":
                            fueling_petrol.setImageResource(R.drawable.top_diesel);
                            fueling_price.setText(DataHelper.getLocalizedAmount(station.getStationPrice().getDiesel().toString(), 2) + currency + "/l");
                            break;
                        case "diselpremium":
                            fueling_petrol.setImageResource(R.drawable.top_extra_diesel);
                            fueling_price.setText(DataHelper.getLocalizedAmount(station.getStationPrice().getDieselPremium().toString(), 2) + currency + "/l");
                            break;
                        default:
                            fueling_petrol.setImageResource(R.drawable.petrol_standard);
                            fueling_price.setText("");
                            break;
                    }
                } else {
                    fueling_petrol.setVisibility(View.GONE);
                    fueling_price.setVisibility(View.GONE);
                }
            }

            // Terminal states end the fueling: the clock stops, the stored order is cleared, the
            // progress panel is hidden and the summary is shown. Any error message from the status
            // is shown as an alert.
            if ("completed".equalsIgnoreCase(paymentStatus.getState()) || "cancelled".equalsIgnoreCase(paymentStatus.getState()) || "finish_failure".equalsIgnoreCase(paymentStatus.getState())) {
                if (clockDisposable != null) {
                    clockDisposable.dispose();
                    clockSeconds = 0;
                    clockDisposable = null;
                }
                start_fueling_warning.setVisibility(View.GONE);
                wait_for_fuelling_ready.setVisibility(View.GONE);
                fuelingInProgress = false;

                getProfileService().clearSimplePayOrder();
                include_fueling.setVisibility(View.GONE);
                if (hu.wellera.lukapp.util.StringUtils.isNoneBlank(paymentStatus.getUiErrorMessage())) {
                    showErrorAlert(paymentStatus.getUiErrorMessage());
                }
                include_fueling_summary.setVisibility(View.VISIBLE);
                // Closing the summary stores the payment id as the last successful payment before
                // the activity finishes.
                fueling_summary_close.setOnClickListener(v -> {
                    userPreferencesService.setLastSuccessfulPaymentId(Integer.valueOf(paymentStatus.getId()));
                    finish();
                });
                fueling_summary_simplepay_id.setText(paymentStatus.getSimplePayId());
                @NonNull String currency = getCurrency(paymentStatus);
                // With a discount, the summary shows the undiscounted price, the per-liter
                // discount, the total saved and the remaining amount as paid. Without one, the
                // refuel price is shown as paid.
                if (paymentStatus.hasDiscount()) {
                    fueling_discount_layout.setVisibility(View.VISIBLE);
                    fueling_price_wo_discount.setText(DataHelper.getLocalizedAmount(refuelData.getPrice().toString(), 2) + currency);
                    fueling_discount_amount.setText(DataHelper.getLocalizedAmount(refuelData.getDiscountRate().toString(), 2) + currency + "/l");
                    fueling_total_discount_amount.setText(DataHelper.getLocalizedAmount(refuelData.getSavedMoney().toString(), 2) + currency);
                    fueling_summary_paid_amount.setText(DataHelper.getLocalizedAmount(paymentStatus.getRemainingAmount().toString(), 2) + currency);
                } else {
                    fueling_summary_paid_amount.setText(DataHelper.getLocalizedAmount(refuelData.getPrice().toString(), 2) + currency);
                }

                fueling_summary_deposit.setText(DataHelper.getLocalizedAmount(paymentStatus.getLiftedAmount().toString()) + currency);
                fueling_summary_returned_amount.setText(DataHelper.getLocalizedAmount(paymentStatus.getReturnedAmount().toString(), 2) + currency);
                fueling_summary_product_name.setText(paymentStatus.getUiProductName());
                fueling_summary_price_per_liter.setText(DataHelper.getLocalizedAmount(refuelData.getPricePerLiter().toString(), 2) + currency + "/l");
                fueling_summary_liters.setText(DataHelper.getLocalizedAmount(refuelData.getLiter().toString(), 2) + " liter");

                // Discount data returned with the payment is saved to preferences for the next
                // setDiscount.
                if (paymentStatus.getDiscountCodeData() != null) {
                    getUserPreferencesService().saveDiscount(paymentStatus.getDiscountCodeData());
                }

                // Resets the deposit dial and the animations behind the summary, so they are ready
                // if the summary is closed without leaving.
                initStationDependentControls();
            }
        } else {
            // Without refuel data the states are compared without regard to case. A cancelled or
            // unsuccessful payment resets the screen; a completed one finishes the activity; any
            // other state shows the waiting view and the warning snackbar.
            if ("CANCELLED".equalsIgnoreCase(paymentStatus.getState()) || "UNSUCCESSFUL".equalsIgnoreCase(paymentStatus.getState())) {
                start_fueling_warning.setVisibility(View.GONE);
                wait_for_fuelling_ready.setVisibility(View.GONE);
                fuelingInProgress = false;

                getProfileService().clearSimplePayOrder();
                include_fueling.setVisibility(View.GONE);
            } else if ("COMPLETED".equalsIgnoreCase(paymentStatus.getState())) {
                finish();
            } else {
                wait_for_fuelling_ready.setVisibility(View.VISIBLE);
                getSnackbarService().showNotRemovePistolFuelWarning(this);
            }
        }
    }

    /**
     * Formats the count as mm:ss with minutes taken modulo 60. For example, 3725 seconds is 62
     * minutes and 5 seconds, shown as "02:05"; whole hours are not shown.
     */
    private void onClockIncreased() {
        clockSeconds++;
        String secondstr = "" + clockSeconds % 60;
        String minutestr = "" + clockSeconds / 60 % 60;
        secondstr = secondstr.length() <= 1 ? "0" + secondstr : secondstr;
        minutestr = minutestr.length() <= 1 ? "0" + minutestr : minutestr;
        fueling_in_progress_elapsed_time.setText(minutestr + ":" + secondstr);
    }

    @OnClick(R.id.simplepay_logo)
    void onLukAppLogoClick(View view) {
        showAboutBox();
    }

    private boolean isFuellingInProgress() {
        return fuelingInProgress;
    }

    /**
     * The help shown follows the first visible panel, checked in this order. When none of these
     * panels is visible, the general station help with its illustrated items is shown.
     */
    @OnClick(R.id.help_button)
    void onHelpClick(View view) {
        List<HelpItem> items = new ArrayList<>();
        if (include_fueling.getVisibility() == View.VISIBLE) {
            items.add(new HelpItem(null, R.string.help_petrol_station_fueling_description, null));
        } else if (wait_for_fuelling_ready.getVisibility() == View.VISIBLE) {
            items.add(new HelpItem(null, R.string.help_petrol_station_wait_for_fueling_ready, null));
        } else if (start_fueling_warning.getVisibility() == View.VISIBLE) {
            items.add(new HelpItem(null, R.string.help_petrol_station_start_fueling, null));
        } else if (include_fueling_summary.getVisibility() == View.VISIBLE) {
            items.add(new HelpItem(null, R.string.help_petrol_fueling_summary, null));
        } else {
            items.add(new HelpItem(R.string.help_petrol_station, R.string.help_petrol_station_description, null));
            items.add(new HelpItem(null, R.string.help_petrol_station_autofuel_slider, R.drawable.help_autofuel_slider));
            items.add(new HelpItem(null, R.string.help_petrol_station_available_petrol, R.drawable.top_extra));
            items.add(new HelpItem(null, R.string.help_petrol_station_payment, R.drawable.credit_card_icon2));
            items.add(new HelpItem(null, R.string.help_petrol_station_navigation, R.drawable.station_navigate));
            items.add(new HelpItem(null, R.string.help_petrol_station_information, R.drawable.station_information));
        }
        helpService.showHelp(this, new Help(items));
    }

    private void loadStationData() {

        setHeaderImage();

        getSnackbarService().dissmissSnackbar();

        // Puts the chain prefix on its own line, so the station name wraps after it.
        tv_station_name.setText(addNewLineAfterLukoil(station.getName()));
        tv_station_distance.setText(getString(R.string.petrol_station_distance, station.getDistance() / 1000));
        setStationServices();

        petrol_opening_hours.setText(station.getTodayOpeningHours());
    }

    private void setDiscount() {
        final Discount discount = getUserPreferencesService().getDiscount();
        // The checkbox appears only when both the live discount code count and the next code value
        // are positive. Its text includes the next value.
        if (discount.getLiveDiscountCode() > 0 && discount.getNextDiscountCodeValue() > 0) {
            use_discount_code.setText(getString(R.string.autofuel_use_discount_code, discount.getNextDiscountCodeValue()));
            use_discount_code.setVisibility(View.VISIBLE);
        } else {
            use_discount_code.setVisibility(View.GONE);
        }
    }

    private void setHeaderImage() {
        // Without a cover URL the placeholder view stays and the image view is left as it is.
        if (hu.wellera.lukapp.util.StringUtils.isNotEmpty(station.getCoverImgUrl())) {
            headerImage_place.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            requestManagerService.getRequestManager()
                    .load(station.getCoverImgUrl()).into(headerImage);
        }
    }

    /**
     * Two passes over four fuel types: the first toggles the fuel icons and the second the price
     * labels, both using the same "I" availability flag. LPG is not listed here.
     */
    private void setStationServices() {
        int[] stationServices = {R.id.petrol_top95, R.id.petrol_topExtra, R.id.petrol_topDiesel, R.id.petrol_topExtraDiesel};
        int[] prices = {R.id.petrol_top95_text, R.id.petrol_topExtra_text, R.id.petrol_topDiesel_text, R.id.petrol_topExtraDiesel_text};

        // A fuel type is offered by the station when its flag is "I"
        for (int i = 0; i < stationServices.length; i++) {
            boolean availability;

            switch (stationServices[i]) {
                case R.id.petrol_top95:
                    availability = "I".equals(station.getB95());
                    break;
                case R.id.petrol_topDiesel:
                    availability = "I".equals(station.getDiesel());
                    break;
                case R.id.petrol_topExtraDiesel:
                    availability = "I".equals(station.getDieselPremium());
                    break;
                case R.id.petrol_topExtra:
                    availability = "I".equals(station.getB95Premium());
                    break;
                default:
                    availability = false;
                    break;
            }

            findViewById(stationServices[i]).setVisibility(availability ? View.VISIBLE : View.GONE);
        }

        for (int i = 0; i < prices.length; i++) {
            boolean availability;
            // Starting at 0.0 makes the default branch show " - ". A null or zero price also shows
            // " - " instead of an amount.
            Double price = 0.0;

            switch (prices[i]) {
                case R.id.petrol_top95_text:
                    availability = "I".equals(station.getB95());
                    price = station.getStationPrice().getB95();
                    break;
                case R.id.petrol_topDiesel_text:
                    availability = "I".equals(station.getDiesel());
                    price = station.getStationPrice().getDiesel();
                    break;
                case R.id.petrol_topExtraDiesel_text:
                    availability = "I".equals(station.getDieselPremium());
                    price = station.getStationPrice().getDieselPremium();
                    break;
                case R.id.petrol_topExtra_text:
                    availability = "I".equals(station.getB95Premium());
                    price = station.getStationPrice().getB95Premium();
                    break;
                default:
                    availability = false;
                    break;
            }

            findViewById(prices[i]).setVisibility(availability ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(prices[i])).setText(price != null && price != 0 ? DataHelper.getLocalizedAmount(String.valueOf(price), 2) : " - ");
        }
    }

    /**
     * An order id in the intent becomes the stored order and starts the status listener right
     * away. The station is decoded with GsonFactory; without the extra, the field stays unset.
     */
    private void setStationFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String simplePayOrderId = intent.getStringExtra(KEY_LAST_PAYMENT_ID);
            if (hu.wellera.lukapp.util.StringUtils.isNoneBlank(simplePayOrderId)) {
                SimplePayOrder simplePayOrder = new SimplePayOrder(simplePayOrderId, null);
                getProfileService().setSimplePayOrder(simplePayOrder);
                addPaymentStatusListener();
            }
            String stationObject = intent.getStringExtra(KEY_STATION);
            if (hu.wellera.lukapp.util.StringUtils.isNotEmpty(stationObject)) {
                station = GsonFactory.create().fromJson(stationObject, Station.class);
            }
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_petrol_station);
    }

    @OnClick(R.id.go_to_location)
    void goToLocation() {
        // Does nothing when no station was set.
        if (station != null) {
            getOpenActivityService().goToStationLocation(this, station);
        }
    }

    @OnClick(R.id.petrol_opening_hours)
    void onOpeningHoursClick(@SuppressWarnings("unused") View view) {
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(PetrolInformationActivity.class)
                .setContext(this)
                .addData(KEY_STATION_INFORMATION, GsonFactory.create().toJson(station))
                .build());
    }

    @OnClick({R.id.go_to_fuelling, R.id.start_button, R.id.deposit_start, R.id.deposit_container2})
    void onStartButtonClick(@SuppressWarnings("unused") View view) {
        // Starting a payment requires a selected billing address. If loading it fails, a snackbar
        // offers to open the billing address screen with a new address marked as default.
        buildSubscription(getProfileService().getSelectedBillAddress())
                .doOnNext(this::openScannedBarcodeActivity)
                .doOnError(e -> {
                    snackbarService.show(new SnackParamsBuilder()
                            .setView(getRootView())
                            .setMessage(getString(R.string.no_address_snack))
                            .setStringResId(R.string.go_to_address)
                            .setOkListener(okView -> {
                                        BillAddress billAddress = new BillAddress();
                                        billAddress.setDefaultAddress(true);
                                        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                                                .setClazz(BillingAddressActivity.class)
                                                .setContext(this)
                                                .addData(BillingAddressActivity.BILL_ADDRESS_INTENT_DATA, GsonFactory.create().toJson(billAddress))
                                                .setRequestCode(BillingAddressActivity.RC_BILLING_ACTIVITY)
                                                .build());
                                    }
                            )
                            .setDuration(10000)
                            .build());
                })
                .finish();
    }

    /**
     * A blank field is filled with the user deposit first. The amount sent is the dial's value,
     * which holds the typed amount clamped to its range even while the field has the focus.
     */
    private void openScannedBarcodeActivity(BillAddress billAddress) {
        if (hu.wellera.lukapp.util.StringUtils.isBlank(deposit_edit_text.getText().toString())) {
            deposit_edit_text.setText("" + getUserPreferencesService().getUserDeposit());
        }
        // The payload also carries the auto-pay flag and the discount checkbox state. The result
        // comes back to onActivityResult under the same request code.
        int depositAmount = deposit_scroller.getProgress();
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(ScannedBarcodeActivity.class)
                .setContext(this)
                .addData(ScannedBarcodeActivity.INTENT_DATA, GsonFactory.create().toJson(new SimplePayActivityIntentData(station, hasAutoPayment(), depositAmount, use_discount_code.isChecked())))
                .setRequestCode(REQUEST_CODE_SIMPLE_PAY)
                .build());
    }

    @OnClick({R.id.report_button, R.id.cashpump, R.id.cashpump2})
    void onReportButtonClick(@SuppressWarnings("unused") View view) {
        // The station JSON travels to the report screen, with the request code defined in
        // MainActivity.
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(ReportPhotoActivity.class)
                .setContext(this)
                .addData(ReportPhotoActivity.KEY_REPORT, GsonFactory.create().toJson(station))
                .setRequestCode(MainActivity.RC_REPORT_ACTIVITY)
                .build());
    }

    @OnClick({R.id.payment_info, R.id.go_to_bankcard})
    void onBankCardClick() {
        new PaymentSettingsPopup(this, R.layout.popup_payment);
    }

    @OnClick({R.id.fueling_stop_text, R.id.fueling_stop})
    void onStopClick() {
        // Sends a stop request for the stored order with a progress bar and the error handler;
        // without a stored order, nothing happens.
        SimplePayOrder simplePayOrder = getProfileService().getSimplePayOrder();
        if (simplePayOrder != null) {
            buildSubscription(getProfileService().stopFuel(simplePayOrder.getOrderId()))
                    .withProgressbar()
                    .withErrorHandler()
                    .finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // While fueling is in progress, drawer navigation is refused with a snackbar. The item is
        // still reported as handled.
        if (!isFuellingInProgress()) {
            return super.onNavigationItemSelected(item);
        } else {
            showSnack(R.string.fueling_change_view_not_possible);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // While fueling is in progress, back does nothing except show a snackbar.
        if (!isFuellingInProgress()) {
            super.onBackPressed();
        } else {
            showSnack(R.string.fueling_change_view_not_possible);
        }
    }
}
