/*
 * Runs the payment summary screen: it shows the amount and a list of cards, and takes the user
 * from choosing a card to a final payment status. Picking a saved card starts a one-click payment.
 * Its response is stored in the profile service as a SimplePayOrder, and the status that comes
 * back goes to onPaymentStatusChanged. The payment status stream subscribed in onStart also feeds
 * that method. A savable card first needs the statement accepted and then a per-token limit, after
 * which the activity posts to SimplePay. The stored order's status string is shared between this
 * fragment and the profile service, and it decides what the close button does.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.SimplePayActivity;
import hu.wellera.lukapp.activity.SimplePayActivityIntentData;
import hu.wellera.lukapp.adapters.CreditCardsAdapter;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.CreditCardOneClickPayment;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.OneClickPayCreditCardRequest;
import hu.wellera.lukapp.models.PayWithOneClickResponse;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.models.SimplePayOrder;
import hu.wellera.lukapp.models.StartFuelAutoPayRequest;
import hu.wellera.lukapp.util.DataHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SimplePaySummaryFragment extends BaseFragment {

	private static final String TAG = SimplePaySummaryFragment.class.getCanonicalName();

	@BindView(R.id.bank_card_confirmed) TextView bank_card_confirmed;
	@BindView(R.id.limitOkButton) View limitOkButton;
	@BindView(R.id.simple_pay_summary_prepaid) TextView simplePaySummaryPrepaid;
	@BindView(R.id.simple_pay_summary_prepaid_currency) TextView simplePaySummaryPrepaid_currency;
	@BindView(R.id.simple_pay_summary_product) TextView simplePaySummaryProduct;
	@BindView(R.id.simple_pay_summary_title) TextView simple_pay_summary_title;

	@BindView(R.id.simple_pay_summary_credit_cards_list) RecyclerView creditCardsView;
	@BindView(R.id.reservation_info_layout) LinearLayout reservation_info_layout;
	@BindView(R.id.maxAmountPerTokenContainer) View maxAmountPerTokenContainer;

	@BindView(R.id.limit_amount) TextView limit_amount;

	@BindView(R.id.paymentSummaryContainer) ConstraintLayout paymentSummaryContainer;
	@BindView(R.id.paymentSummaryInfo) TextView paymentSummaryInfo;

	@BindView(R.id.statementContainer) ConstraintLayout statementContainer;
	@BindView(R.id.statementHeader) TextView statementHeader;
	@BindView(R.id.statementContent) TextView statementContent;
	@BindView(R.id.statementContentInfo) TextView statementContentInfo;
	@BindView(R.id.statementOkButton) Button statementOkButton;
	@BindView(R.id.statementCancelButton) Button statementCancelButton;

	@BindView(R.id.simplepay_error_container) ConstraintLayout simplepay_error_container;
	@BindView(R.id.simplepay_success_container) LinearLayout simplepay_success_container;
	@BindView(R.id.closeSimpleSummary) Button closeSimpleSummary;

	@BindView(R.id.simplepay_payment_id) TextView simplepay_payment_id;
	@BindView(R.id.simplepay_ref_number) TextView simplepay_ref_number;
	@BindView(R.id.reservation_error_info_error) TextView reservation_error_info_error;

	@BindView(R.id.simple_pay_error_reference_number) TextView simple_pay_error_reference_number;
	@BindView(R.id.simple_pay_error_payment_id) TextView simple_pay_error_payment_id;
	@BindView(R.id.simple_pay_error_date) TextView simple_pay_error_date;

	@BindView(R.id.pleaseWait) LinearLayout pleaseWait;
	@BindView(R.id.successfulPaymentMessage) TextView successfulPaymentMessage;
	@BindView(R.id.pleaseWaitMessage) TextView pleaseWaitMessage;
	@BindView(R.id.paymentConfirmationWarning) TextView paymentConfirmationWarning;

	@BindView(R.id.transactionIdsContainer) LinearLayout transactionIdsContainer;
	@BindView(R.id.transactionIdsContainer_transactionId) TextView transactionIdsContainer_transactionId;
	@BindView(R.id.transactionIdsContainer_simplePayId) TextView transactionIdsContainer_simplePayId;

	@BindView(R.id.auto_payment)
	CheckBox autoPaymentSaveMyCard;

	private LinearLayoutManager layoutManager;
	/**
	 * Set when the first SUCCESSFUL or COMPLETED status is handled and never reset in this class,
	 * so later success statuses on the same instance are ignored.
	 */
	private boolean onSuccessPaymentChangedCalled;
	/**
	 * Mirrors whether limit_amount holds any text; the watcher in onCreateView updates it and
	 * onLimitOkButton reads it.
	 */
	private boolean limitEnabled = false;
	/**
	 * Written only by onCreditCardSelected, which builds a new request for each one-click payment.
	 */
	private OneClickPayCreditCardRequest oneClickPayCreditCardRequest;
	/**
	 * Passed in through the constructor and read throughout, so it must not be null. Price and max
	 * amount per token are written back into it.
	 */
	private final SimplePayActivityIntentData intentData;

	public SimplePaySummaryFragment(SimplePayActivityIntentData intentData) {
		this.intentData = intentData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_simple_pay_summary, container, false);
		ButterKnife.bind(this, view);
		// An auto payment skips card selection. It sends the start request at once and returns
		// early, so the checkbox and watcher setup below runs only for the other paths.
		if (intentData.isAutoPayment()) {
			pleaseWait.setVisibility(View.VISIBLE);
			paymentSummaryContainer.setVisibility(View.GONE);
			StartFuelAutoPayRequest body = new StartFuelAutoPayRequest();
			body.setAmount(intentData.getPrice());
			body.setStationHUid(intentData.getStation().getStationId());
			body.setPump(intentData.getPumpId());
			body.setStationId(intentData.getStation().getId());
			body.setUseDiscountCode(intentData.isUseDiscount());
			// The start response is handled exactly like a one-click payment response.
			buildSubscription(getProfileService().startFuelAutoPay(body)).withErrorHandler().withProgressbar().doOnNext(this::onSuccessProfileOneClickPayment).finish();
			return view;
		} else {
			// Shows only the integer part of the price. The card click handler reads this text
			// back as the price, so a price whose intValue is 12500 is shown as "12500" and
			// written back as 12500.
			simplePaySummaryPrepaid.setText(String.valueOf(intentData.getPrice().intValue()));
			simplePaySummaryPrepaid_currency.setText(DataHelper.convertCurrency(intentData.getCurrency()));
			simplePaySummaryProduct.setText(R.string.fueling);
			statementHeader.setText(getString(R.string.statement_header));
			statementContentInfo.setText(getString(R.string.statement_content_info));
			statementOkButton.setText(getString(R.string.statement_accept));
			statementCancelButton.setText(getString(R.string.statement_refuse));
			// With a station, saved cards are fetched. On error an empty list is used, so the
			// new-card entries still appear and a payment can still go ahead.
			if (intentData.getStation() != null) {
				reservation_info_layout.setVisibility(View.VISIBLE);
				buildSubscription(getProfileService().getStationCreditCards())
						.withErrorHandler()
						.withProgressbar()
						.doOnNext(creditCards -> initCreditCardsView(creditCards, false))
						.doOnError(error -> initCreditCardsView(new ArrayList<>(), false)).finish();
			} else {
				// Without a station the screen only registers a card, so it gets the registration
				// title and a single new-card entry.
				simple_pay_summary_title.setText(R.string.simple_pay_summary_card_registration);
				paymentSummaryInfo.setText(getString(R.string.payment_register_card_info));
				reservation_info_layout.setVisibility(View.GONE);
				initCreditCardsView(new ArrayList<>(), true);
			}
		}
		if (intentData.isAutoPayment()) {
			this.autoPaymentSaveMyCard.setVisibility(View.VISIBLE);
			this.autoPaymentSaveMyCard.setOnCheckedChangeListener(this::onStatementCheckedChanged);
		}
		this.limit_amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty limit, as the field starts, dims the OK button and blocks onLimitOkButton.
				// Non-empty text is not otherwise validated.
				limitOkButton.setAlpha(s.length() == 0 ? 0.7f : 1f);
				limitEnabled = s.length() > 0;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every status emitted while started goes through onPaymentStatusChanged. Errors are only
		// logged, with no change to the UI.
		buildSubscription(getProfileService().observePaymentStatus())
				.withErrorHandler()
				.doOnNext(this::onPaymentStatusChanged)
				.doOnError(th -> getLogService().logException(this, th))
				.finish();
	}

	@OnClick(R.id.statementOkButton)
	public void onStatementAccepted() {
		statementContainer.setVisibility(View.GONE);
		paymentSummaryContainer.setVisibility(View.VISIBLE);
		maxAmountPerTokenContainer.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.statementCancelButton)
	public void onStatementRefused() {
		this.autoPaymentSaveMyCard.setChecked(false);
		statementContainer.setVisibility(View.GONE);
		paymentSummaryContainer.setVisibility(View.VISIBLE);
	}

	@OnClick({R.id.closeSimpleSummary, R.id.closeSimplePaySuccess, R.id.backImage})
	public void onCloseSimpleSummary() {
		SimplePayOrder simplePayOrder = getProfileService().getSimplePayOrder();
		// After a failed payment, closing clears the failed order and returns to the summary so
		// another card can be chosen, instead of leaving the screen.
		if (simplePayOrder != null && "UNSUCCESSFUL".equals(simplePayOrder.getOrderStatus())) {
			//removeCurrentOrderState
			getProfileService().clearSimplePayOrder();
			this.simplepay_error_container.setVisibility(View.GONE);
			this.closeSimpleSummary.setVisibility(View.GONE);
			this.paymentSummaryContainer.setVisibility(View.VISIBLE);
		} else {
			// In any other state, including a successful or missing order, closing leaves the
			// screen through the activity.
			this.forceBackPressed();
		}
	}

	/**
	 * Expects an order already stored in the profile service, because both handled branches read
	 * it without a null check. States are compared case-insensitively, and any state other than
	 * SUCCESSFUL, COMPLETED, CANCELLED or UNSUCCESSFUL is ignored.
	 */
	private void onPaymentStatusChanged(PaymentStatus paymentStatus) {
		// && binds tighter than ||, so this reads as (SUCCESSFUL and not yet handled) or
		// (COMPLETED and not yet handled).
		if ("SUCCESSFUL".equalsIgnoreCase(paymentStatus.getState()) && !onSuccessPaymentChangedCalled
				|| "COMPLETED".equalsIgnoreCase(paymentStatus.getState()) && !onSuccessPaymentChangedCalled) {
			onSuccessPaymentChangedCalled = true;
			SimplePayOrder simplePayOrder = getProfileService().getSimplePayOrder();
			this.bank_card_confirmed.setText(getSuccessText(true));
			this.successfulPaymentMessage.setVisibility(View.VISIBLE);
			this.pleaseWaitMessage.setVisibility(View.GONE);
			closeSimpleSummary.setVisibility(View.VISIBLE);
			closeSimpleSummary.setVisibility(View.GONE);
			simplepay_ref_number.setText(simplePayOrder.getTransactionId());
			simplepay_payment_id.setText("" + simplePayOrder.getOrderId());
			this.paymentConfirmationWarning.setVisibility(View.GONE);
			this.transactionIdsContainer.setVisibility(View.GONE);
			// A registration without a station clears the stored order. An auto payment instead
			// relabels it SUCCESSFUL_READY_FOR_AUTO_START, and it is kept before the screen
			// closes.
			if ((this.intentData.getStation() == null)) {
				//simple card registration
				getProfileService().clearSimplePayOrder();
			} else if (intentData.isAutoPayment()) {
				//this is automatic fuel reservation
				getProfileService().getSimplePayOrder().setOrderStatus("SUCCESSFUL_READY_FOR_AUTO_START");
			}
			forceBackPressed();
		} else if ("CANCELLED".equalsIgnoreCase(paymentStatus.getState()) || "UNSUCCESSFUL".equalsIgnoreCase(paymentStatus.getState())) {
			// The order is kept, marked UNSUCCESSFUL, until the close button clears it.
			getProfileService().getSimplePayOrder().setOrderStatus("UNSUCCESSFUL");
			this.pleaseWaitMessage.setVisibility(View.GONE);
			closeSimpleSummary.setVisibility(View.VISIBLE);
			this.simplepay_error_container.setVisibility(View.VISIBLE);
			this.paymentConfirmationWarning.setVisibility(View.GONE);
			this.transactionIdsContainer.setVisibility(View.GONE);
			reservation_error_info_error.setText(paymentStatus.getUiErrorMessage());
		}
	}

	/**
	 * Picks the no-wait success text when nowait is true; the only call here passes true.
	 */
	private String getSuccessText(boolean nowait) {
		String successText;
		if (nowait) {
			successText = getSafeString(R.string.simple_pay_success_nowait);
		} else {
			successText = getSafeString(R.string.simple_pay_success);
		}
		return successText;
	}

	private void forceBackPressed() {
		getSimplePayActivity().forceBackPressed();
	}

	/**
	 * Called from subscription callbacks, so the list and adapter are set up on the UI thread.
	 * Entries for new cards are appended to the given list in place, so the list must accept add.
	 * Registration gets one entry and payment gets a savable and a single-use entry, while auto
	 * payment adds none.
	 */
	private void initCreditCardsView(List<CreditCard> creditCards, boolean isOnlyRegistration) {
		runOnUiThread(() -> {
			if (!intentData.isAutoPayment()) {
				if (isOnlyRegistration) {
					creditCards.add(new CreditCard(getString(R.string.new_credit_card), true, true));
				} else {
					creditCards.add(new CreditCard(getString(R.string.new_savable_credit_card), true, true));
					creditCards.add(new CreditCard(getString(R.string.new_single_use_credit_card), true, false));
				}
			}
			// Each call replaces the layout manager and adapter, so a later call rebuilds the list
			// from the cards passed in.
			creditCardsView.setHasFixedSize(true);
			layoutManager = new LinearLayoutManager(getActivity());
			creditCardsView.setLayoutManager(layoutManager);
			// On a click the displayed amount is first parsed back into the price, and then the
			// card is handled. If the auto payment box is checked and the card is a saved one, it
			// is also marked as chosen for one-click payment.
			creditCardsView.setAdapter(new CreditCardsAdapter(creditCards, (creditCard, view) -> {
				this.intentData.setPrice(Integer.valueOf(simplePaySummaryPrepaid.getText().toString()));
				onCreditCardSelected(creditCard);
				if (this.autoPaymentSaveMyCard.isChecked() && !creditCard.isNewCard()) {
					setOneClickPaymentForSelectedCard(creditCard);
				}
			}));
		});
	}

	/**
	 * Marks the card as chosen on the server. The response is ignored, and failures go only to the
	 * shared error handler.
	 */
	private void setOneClickPaymentForSelectedCard(CreditCard creditCard) {
		CreditCardOneClickPayment payment = new CreditCardOneClickPayment();
		payment.setCreditCardId(creditCard.getCreditCardId());
		payment.setChosen(true);
		buildSubscription(getProfileService().chooseCreditCardForOneClickPayment(payment)).withProgressbar().doOnNext(response -> {
		}).withErrorHandler().finish();
	}

	private View.OnClickListener getClickListener(final CreditCard creditCard) {
		return v -> onCreditCardSelected(creditCard);
	}

	/**
	 * isSavable is tested before isNewCard, so a new savable card always goes through the
	 * statement first. A new non-savable card is posted at once with false, while the savable path
	 * posts later from onLimitOkButton with true. Any other card is paid by one click, with the
	 * payment id sent as a string.
	 */
	public void onCreditCardSelected(CreditCard creditCard) {
		if (creditCard.isSavable()) {
			if (intentData.isAutoPayment()) {
				this.statementContent.setText(getString(R.string.autopay_statement_content));
			} else {
				this.statementContent.setText(getString(R.string.statement_content));
			}
			statementContainer.setVisibility(View.VISIBLE);
			paymentSummaryContainer.setVisibility(View.GONE);
		} else if (creditCard.isNewCard()) {
			getSimplePayActivity().nextPage();
			getSimplePayActivity().postToSimplePay(creditCard, false);
		} else {
			pleaseWait.setVisibility(View.VISIBLE);
			paymentSummaryContainer.setVisibility(View.GONE);
			oneClickPayCreditCardRequest = new OneClickPayCreditCardRequest();
			oneClickPayCreditCardRequest.setCreditCardId(creditCard.getCreditCardId());
			oneClickPayCreditCardRequest.setPaymentId("" + intentData.getPaymentId());
			oneClickPayCreditCardRequest.setAmount(intentData.getPrice());
			buildSubscription(getProfileService().payWithOneClick(oneClickPayCreditCardRequest))
                    .withErrorHandler()
					.doOnError(this::onErrorProfileOneClickPayment)
					.doOnNext(this::onSuccessProfileOneClickPayment)
					.finish();
		}
	}

	/**
	 * Logs the failure and brings the summary back so another card can be picked.
	 */
	private void onErrorProfileOneClickPayment(Throwable throwable) {
		getLogService().logException(this, throwable);
		pleaseWait.setVisibility(View.GONE);
		paymentSummaryContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the ids into both the error panel and the transaction panel, so whichever is shown has
	 * them. An UNSUCCESSFUL response shows the error straight away; otherwise the waiting view
	 * with ids stays up. The new order is then stored, and the status returned by that call goes
	 * to onPaymentStatusChanged.
	 */
	private void onSuccessProfileOneClickPayment(PayWithOneClickResponse response) {
		runOnUiThread(() -> {
			pleaseWait.setVisibility(View.VISIBLE);
			paymentSummaryContainer.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(response.getSimplePayTransactionId())) {
				simple_pay_error_reference_number.setText(response.getSimplePayTransactionId());
			}
			simple_pay_error_payment_id.setText(String.valueOf(response.getPaymentId()));
			simple_pay_error_date.setVisibility(View.GONE);
			transactionIdsContainer_transactionId.setText(getSafeString(R.string.simplepay_ref_number) + " " + response.getSimplePayTransactionId());
			transactionIdsContainer_simplePayId.setText(getSafeString(R.string.simple_pay_payment_id) + " " + response.getPaymentId());
			// The payment id must not be null, since toString is called on it.
			SimplePayOrder simplePayOrder = new SimplePayOrder(response.getPaymentId().toString(), response.getSimplePayTransactionId());
			if ("UNSUCCESSFUL".equals(response.getStatus())) {
				pleaseWaitMessage.setVisibility(View.GONE);
				closeSimpleSummary.setVisibility(View.VISIBLE);
				this.simplepay_error_container.setVisibility(View.VISIBLE);
				this.paymentConfirmationWarning.setVisibility(View.GONE);
				this.transactionIdsContainer.setVisibility(View.GONE);
			} else {
				this.paymentConfirmationWarning.setVisibility(View.VISIBLE);
				this.transactionIdsContainer.setVisibility(View.VISIBLE);
				this.pleaseWaitMessage.setVisibility(View.VISIBLE);
				this.successfulPaymentMessage.setVisibility(View.GONE);
				this.closeSimpleSummary.setVisibility(View.GONE);
			}
			buildSubscription(getProfileService().setSimplePayOrder(simplePayOrder))
                    .withErrorHandler()
					.doOnNext(this::onPaymentStatusChanged)
					.doOnError(th -> getLogService().logException(this, th))
					.finish();
		});
	}

	/**
	 * Assumes the host activity is a SimplePayActivity; any other host makes this cast throw
	 * ClassCastException.
	 */
	private SimplePayActivity getSimplePayActivity() {
		return (SimplePayActivity) getActivity();
	}

	/**
	 * Updates the statement text every time. Only checking the box opens the statement, and
	 * unchecking changes nothing else.
	 */
	private void onStatementCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (intentData.isAutoPayment()) {
			this.statementContent.setText(getString(R.string.autopay_statement_content));
		} else {
			this.statementContent.setText(getString(R.string.statement_content));
		}
		if (isChecked) {
			statementContainer.setVisibility(View.VISIBLE);
			paymentSummaryContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void showHelp() {
		List<HelpItem> helpItems = new ArrayList<>();
		if (this.simplepay_success_container.getVisibility() == View.VISIBLE) {
			helpItems.add(new HelpItem(null, R.string.help_simple_pay_payment_status_description, null));
		} else {
			helpItems.add(new HelpItem(null, R.string.help_simple_pay_cards_description, null));
		}
		getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
	}

	@OnClick(R.id.limitOkButton)
	public void onLimitOkButton() {
		if (this.limitEnabled) {
			// Only emptiness is checked by the watcher. A value outside int range is refused here
			// like an empty one.
			try {
				intentData.setMaxAmountPerToken(Integer.parseInt(limit_amount.getText().toString()));
			} catch (NumberFormatException e) {
				return;
			}
			maxAmountPerTokenContainer.setVisibility(View.GONE);
			getSimplePayActivity().nextPage();
			// With the limit stored in intentData, a new savable card is posted with true, unlike
			// the false sent for a single-use new card.
			getSimplePayActivity().postToSimplePay(new CreditCard(getString(R.string.new_savable_credit_card), true, true), true);
		}
	}

	@OnClick(R.id.limitCancelButton)
	public void onLimitCancelButton() {
		maxAmountPerTokenContainer.setVisibility(View.GONE);
		onStatementRefused();
	}
}
