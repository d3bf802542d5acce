/*
 * Shows the user's discount code card: a freshly issued code, the offer to request the next one,
 * or a suspended notice. Each resume subscribes to a suspended-functions listener. When discount
 * codes are not suspended, the listener loads the bill address for the card name and rebuilds the
 * code controls from the in-memory code or from the stored Discount preferences. Tapping the code
 * either requests a new code or, within the asking period after one was issued, offers to cancel
 * it. Both network calls feed updateDiscountCode on success and checkDiscountError on failure, and
 * currentDiscountCode and lastDiscountCodeTimeMillis carry state between these paths.
 */
package hu.wellera.lukapp.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.ProfileActivity;
import hu.wellera.lukapp.dagger.services.HttpResponseError;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.Discount;
import hu.wellera.lukapp.models.DiscountCode;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.SuspendedFunctions;
import hu.wellera.lukapp.util.GsonFactory;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Views are bound in onCreateView, so every view field is null before that call and again after
 * the binding's unbind.
 */
public class LukCardFragment extends BaseFragment {

	@BindView(R.id.tv_get_discount_code)
	TextView tv_get_discount_code;

	@BindView(R.id.tv_discount_code_status)
	TextView tv_discount_code_status;

	@BindView(R.id.tv_discount_card)
	TextView tv_discount_card;

	/**
	 * Bound to the tv_discount_code_info view; depending on state it carries the request info, the
	 * show-at-carrier instructions or the suspended notice.
	 */
	@BindView(R.id.tv_discount_code_info)
	TextView tv_discount_code_show_at_carrier;

	@BindView(R.id.tv_discount_code_title)
	TextView tv_discount_code_title;

	@BindView(R.id.lukcard_root)
	ConstraintLayout lukcard_root;

	@BindView (R.id.tv_next_discount_code_img)
	ImageView tv_next_discount_code_img;

	@BindView (R.id.tv_discount_icon)
	ImageView tv_discount_icon;

	@BindView(R.id.tv_discount_code_discount_minimum)
	TextView tv_discount_code_discount_minimum;

	/**
	 * Hidden together with the card name while discount codes are suspended.
	 */
	@BindView(R.id.discount_button)
	ConstraintLayout discountButton;

	/**
	 * Code last received from the server; null means no code is on screen, which the help, the
	 * status visibility and the storno offer all check.
	 */
	private DiscountCode currentDiscountCode;
	/**
	 * Wall-clock time the last non-empty code was shown, 0 until then; it is only read together
	 * with a non-null currentDiscountCode.
	 */
	private long lastDiscountCodeTimeMillis = 0L;

	@Override
	public void onResume () {
		super.onResume();
		// Runs on every resume, so the suspended state and the code controls are refreshed
		// whenever the screen returns.
		checkSuspendedFunctions();
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_lukcard, container, false);
		// Binding here must come before onResume, since the listener started there writes to these
		// views.
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Builds the request-state controls from the stored Discount. Example: a live count of 1 with
	 * a next value of 0 shows the no-code state, while a live count of 1 with a next value of 500
	 * shows the request text formatted with 500 and then the remaining count 1.
	 */
	private void updateDiscountFromUserPreferences () {
		Discount discount = getUserPreferencesService().getDiscount();
		if (discount.getLiveDiscountCode () == 0 ||
		    (discount.getLiveDiscountCode () == 1 && discount.getNextDiscountCodeValue () == 0)) {
			setNoMoreDiscountCode();
		} else {
			// Restores the request font and size, because updateDiscountCode switches the same
			// view to bold sans-serif at 36.
			Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.candarab);
			tv_get_discount_code.setTypeface(typeface);
			tv_get_discount_code.setTextSize(20);
			tv_get_discount_code.setText(getString(R.string.lukcard_code_request, discount.getNextDiscountCodeValue()));

			if (Discount.DiscountCodeType.PROMO.equals(discount.getNextDiscountCodeType())) {
				tv_discount_icon.setVisibility(View.VISIBLE);
			} else {
				tv_discount_icon.setVisibility(View.GONE);
			}

			// A null icon falls back to the warning sign; otherwise the request manager loads the
			// icon into the image.
			if (discount.getNextDiscountCodeIcon() != null) {
				getBaseActivity().getRequestManagerService()
						.getRequestManager()
						.load(discount.getNextDiscountCodeIcon())
						.into(tv_next_discount_code_img);
			} else {
				tv_next_discount_code_img.setImageResource(R.drawable.warning_sign);
			}
			setRemainingDiscountCode(discount.getLiveDiscountCode());
		}
	}

	private void updateDiscountCodeControls () {
		// Keep the shown code only if it belongs to the currently logged in user
		if (currentDiscountCode != null && getProfileService().getLastSession().getUserId()
				.equals(String.valueOf(currentDiscountCode.getUserId()))) {
			updateDiscountCode(currentDiscountCode);
		} else {
			// Dropping the stale code also makes setRemainingDiscountCode show the status line
			// again.
			currentDiscountCode = null;
			updateDiscountFromUserPreferences();
		}
	}

	@OnClick (R.id.tv_get_discount_code)
	void onDiscountCodeClick () {
		// A period of zero or less disables the storno offer, so every tap then requests a new
		// code.
		long discountCodeAskingPeriodSeconds = getUserPreferencesService().getDiscountCodeAskingPeriodSeconds();

		// Within the asking period after a code was issued, offer to cancel it instead of requesting a new one
		if (currentDiscountCode != null && !currentDiscountCode.isStorno() && discountCodeAskingPeriodSeconds > 0 &&
		    lastDiscountCodeTimeMillis + discountCodeAskingPeriodSeconds * 1000 > System.currentTimeMillis()) {
			// Example: with a 60 s period and a code shown at 1,000,000 ms, a tap at 1,030,000 ms
			// satisfies 1,060,000 > 1,030,000 and opens this dialog, while a tap at 1,070,000 ms
			// requests a new code. A storno code never triggers the offer, and the negative button
			// does nothing.
			getBaseActivity()
					.showInfoAlert(getString(R.string.get_storno_discount_code), (dialog, which) -> getStornoDiscountCode(),
					               (dialog, which) -> {
					               });

		} else {
			getDiscountCode();
		}
	}

	/**
	 * The activity holds the subscription and shows a progress bar; success replaces the on-screen
	 * code and failure goes to checkDiscountError.
	 */
	private void getDiscountCode () {
		getBaseActivity()
				.addSubscription(getBaseActivity()
						                 .buildSubscription(getBaseActivity()
								                                    .getDiscountCodeService()
								                                    .getDiscountCode())
						                 .withProgressbar()
						                 .doOnError(this::checkDiscountError)
						                 .doOnNext(this::updateDiscountCode)

						                 .build());
	}

	/**
	 * Same pipeline as getDiscountCode, but it asks the server to cancel the current code; the
	 * returned DiscountCode is shown with the storno titles.
	 */
	private void getStornoDiscountCode () {
		getBaseActivity()
				.addSubscription(getBaseActivity()
						                 .buildSubscription(getBaseActivity()
								                                    .getDiscountCodeService()
								                                    .getStornoDiscountCode())
						                 .withProgressbar()
						                 .doOnError(this::checkDiscountError)
						                 .doOnNext(this::updateDiscountCode)

						                 .build());
	}

	@OnClick({R.id.tv_discount_card, R.id.imageView6})
	void showFuelling () {

		// Opens ProfileActivity with KEY_START_PAGE set to the JSON form of 1, the string "1".
		getOpenActivityService().openActivity(new OpenActivityParamBuilder()
				                                      .setClazz(ProfileActivity.class)
				                                      .setContext(getContext())
				                                      .addData("KEY_START_PAGE",
				                                               GsonFactory.create().toJson(
						                                               1))
				                                      .build());
	}

	/**
	 * Fills the card line with the billing name; on an error the HTTP handler reports it and the
	 * line is emptied.
	 */
	private void getBillAddress() {
		getBaseActivity()
				.addSubscription(
						getBaseActivity().buildSubscription(getProfileService().getSelectedBillAddress())
										 .withHttpResponseErrorHandler()
										 .doOnError(e -> tv_discount_card.setText(""))
										 .doOnNext(this::updateDiscountCardInfo)
										 .build()
				);
	}

	/**
	 * The listener is this fragment's, so the pause ends it and the next resume starts it again.
	 */
	private void checkSuspendedFunctions() {
		addSubscription(getBaseActivity().buildSubscription(getFirebaseDatabaseService().addSuspendedFunctionsListener()
														  .doOnNext(this::checkSuspendedFunctionsDiscountCode))
										 .build()
				);
	}

	/**
	 * When not suspended, the controls are rebuilt and shown. When suspended, the card, button and
	 * status are hidden, and the image is made invisible rather than gone, so it keeps its space
	 * in the layout.
	 */
	private void checkSuspendedFunctionsDiscountCode(SuspendedFunctions suspendedFunctions) {
		if(!suspendedFunctions.isDiscountCodes()) {
			// The request text goes first, so a shown code's instructions set by
			// updateDiscountCodeControls stay.
			tv_discount_code_show_at_carrier.setText(R.string.discount_code_request_info);
			// The bill address arrives asynchronously, so the name may be set after the code
			// controls below.
			getBillAddress();
			updateDiscountCodeControls();
			tv_discount_card.setVisibility(View.VISIBLE);
			tv_next_discount_code_img.setVisibility(View.VISIBLE);
			discountButton.setVisibility(View.VISIBLE);
		} else {
			tv_discount_card.setVisibility(View.GONE);
			tv_next_discount_code_img.setVisibility(View.INVISIBLE);
			discountButton.setVisibility(View.GONE);
			tv_discount_code_status.setVisibility(View.GONE);
			tv_discount_code_show_at_carrier.setText(R.string.discount_codes_suspended);
		}
	}

	@Override
	public void showHelp () {
		// With a code on screen the help has two items; otherwise it has five, with the
		// discount-code item second.
		List<HelpItem> items = new ArrayList<>();
		if (currentDiscountCode != null) {
			items.add(createDiscountCodeHelpItem());
			items.add(new HelpItem(R.string.help_lukcard_code3, R.string.help_lukcard_code3_description, null));
		} else {
			items.add(new HelpItem(R.string.help_lukcard_card, R.string.help_lukcard_card_description, null));
			items.add(createDiscountCodeHelpItem());
			items.add(new HelpItem(null, R.string.help_lukcard_card_view_description, R.drawable.menu_petrol));
			items.add(new HelpItem(null, R.string.help_lukcard_location_description, R.drawable.location));
			items.add(new HelpItem(null, R.string.help_lukcard_profile_description, R.drawable.profile));
		}
		getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(items), true);
	}

	/**
	 * Describes the code rules from stored preferences; a null or unmatched period leaves the
	 * period text empty in the formatted description.
	 */
	private HelpItem createDiscountCodeHelpItem () {
		Discount discount = getUserPreferencesService().getDiscount();
		String code_period = "";

		if (discount.getDiscountCodesPeriod() != null) {
			switch (discount.getDiscountCodesPeriod()) {
				case DAILY:
					code_period = getString(R.string.help_lukcard_code2_discountCodePeriod_daily);
					break;
				case WEEKLY:
					code_period = getString(R.string.help_lukcard_code2_discountCodePeriod_weekly);
					break;
				case MONTHLY:
					code_period = getString(R.string.help_lukcard_code2_discountCodePeriod_monthly);
					break;
			}
		}
		return new HelpItem(R.string.help_lukcard_code,
		                    getString(R.string.help_lukcard_code2_description, code_period,
		                              discount.getAllDiscountCode(), discount.getDiscountCodeValue()), null);
	}

	/**
	 * Private billing needs both names and company billing needs a company name; any other
	 * combination clears the card line.
	 */
	private void updateDiscountCardInfo (BillAddress billAddress) {

		if (billAddress.isPrivateBillingType() && StringUtils.isNotEmpty(billAddress.getFirstName()) &&
		    StringUtils.isNotEmpty(billAddress.getLastName())) {

			// Hungarian names are written family name first
			if (Locale.getDefault()
					.getLanguage()
					.equals("hu")) {
				tv_discount_card.setText(billAddress.getLastName() + " " + billAddress.getFirstName());
			} else {
				tv_discount_card.setText(billAddress.getFirstName() + " " + billAddress.getLastName());
			}

		} else if (!billAddress.isPrivateBillingType() && StringUtils.isNotEmpty(billAddress.getCompanyName())) {
			tv_discount_card.setText(billAddress.getCompanyName());
		} else {
			tv_discount_card.setText("");
		}
	}

	/**
	 * Only HTTP error codes "32" and "33" get special handling. Any other error goes to the
	 * activity's generic handler.
	 */
	private void checkDiscountError (Throwable e) {
		if (e instanceof HttpResponseError) {
			HttpResponseError responseError = (HttpResponseError) e;
			String errorCode = responseError.getError()
					.getErrorCode();
			// An answer without a code goes to the default branch too.
			switch (String.valueOf(errorCode)) {
				case "32":
					setNoMoreDiscountCode();
					// The Snackbar appears one second after the no-code state is drawn, on the
					// main thread; a failure of the timer is only logged.
					Observable.timer(1, TimeUnit.SECONDS)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(aLong -> Snackbar.make(lukcard_root, getString(R.string.no_code),
							                                  Snackbar.LENGTH_LONG)
									           .show(), throwable -> getLogService().logException(this, throwable));
					break;
				case "33":
					// The positive button opens ProfileActivity with KEY_START_PAGE set to the
					// JSON form of 3.
					getBaseActivity().showErrorAlert(getString(R.string.get_discount_code_missing_billing_data_error),
							(dialog, which) -> getOpenActivityService().openActivity(new OpenActivityParamBuilder()
									                                                           .setClazz(ProfileActivity.class)
									                                                           .setContext(getContext())
									                                                           .addData(
											                                                           "KEY_START_PAGE",
											                                                           GsonFactory.create()
													                                                           .toJson(
															                                                           3))
									                                                           .build()));

					break;
				default:
					getBaseActivity().handleError(e);
					break;
			}

		} else {
			getBaseActivity().handleError(e);
		}
	}

	/**
	 * Puts the controls into the no-code state: the image becomes the warning sign, and the
	 * carrier instructions and promo icon are hidden.
	 */
	private void setNoMoreDiscountCode () {
		tv_discount_code_title.setText(R.string.lukcard_code_discount_title);
		tv_discount_code_status.setText(R.string.discount_no_code);
		tv_get_discount_code.setTextSize(20);
		tv_get_discount_code.setText(R.string.discount_no_code);
		tv_next_discount_code_img.setImageResource(R.drawable.warning_sign);
		tv_next_discount_code_img.setVisibility(View.VISIBLE);
		tv_discount_code_show_at_carrier.setVisibility(View.GONE);
		tv_discount_icon.setVisibility(View.GONE);
	}

	private void updateDiscountCode (final DiscountCode discountCode) {
		// The code is stored before the views are touched, so the help and
		// setRemainingDiscountCode treat a code as present even when its text is empty.
		currentDiscountCode = discountCode;

		Discount discount = getUserPreferencesService().getDiscount();
		// The server's live count is saved, so later refreshes built from preferences show the
		// updated remaining count.
		discount.setLiveDiscountCode(currentDiscountCode.getLiveDiscountCode());
		getUserPreferencesService().saveDiscount(discount);

		tv_discount_code_show_at_carrier.setVisibility(View.VISIBLE);
		tv_discount_code_title.setText(discountCode.isStorno() ? R.string.lukcard_code_storno_title
		                                                       : R.string.lukcard_code_discount_title);
		tv_discount_code_discount_minimum.setVisibility(discountCode.isStorno() ? View.GONE
		                                                                   : View.VISIBLE);
		// An empty code string means no code was issued, so the else branch falls back to the
		// request state.
		if (StringUtils.isNotEmpty(discountCode.getDiscountCode())) {
			tv_discount_code_status.setVisibility(View.GONE);

			if (discountCode.getIcon() != null) {
				getBaseActivity().getRequestManagerService()
						.getRequestManager()
						.load(discountCode.getIcon())
						.into(tv_next_discount_code_img);
			} else {
				tv_next_discount_code_img.setImageResource(R.drawable.warning_sign);
			}

			if (discountCode.isCodeTypePromo()) {
				tv_discount_icon.setVisibility(View.VISIBLE);
			} else {
				tv_discount_icon.setVisibility(View.GONE);
			}

			// Show the code in groups of two characters
			tv_get_discount_code.setText(discountCode.getDiscountCode().replaceAll("(.{2})", "$1 "));
			tv_get_discount_code.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			tv_get_discount_code.setTextSize(36);

			tv_discount_code_show_at_carrier.setText(discountCode.isStorno() ? R.string.discount_code_storno_show_at_carrier: R.string.discount_code_show_at_carrier);

			// Only a non-empty code sets this, which starts the storno window checked in
			// onDiscountCodeClick.
			lastDiscountCodeTimeMillis = System.currentTimeMillis();
		} else {
			updateDiscountFromUserPreferences();
			// Set after the fallback, so the request info replaces any shown-code instructions.
			tv_discount_code_show_at_carrier.setText(R.string.discount_code_request_info);
		}
	}

	/**
	 * A count of 0 switches to the no-code state, and any other count is written into the status.
	 * Either way, the status is visible only while no code is held.
	 */
	private void setRemainingDiscountCode (long remainingDiscountCode) {
		if (remainingDiscountCode == 0) {
			setNoMoreDiscountCode();
		} else {
			tv_discount_code_status.setText(getString(R.string.discount_x_code, remainingDiscountCode));
		}
		tv_discount_code_status.setVisibility(currentDiscountCode != null ? View.GONE : View.VISIBLE);
	}
}
