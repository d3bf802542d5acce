/*
 * Looks up the views of the simple-pay summary screen under a root view, stores them in the
 * fragment's fields, and attaches click listeners that call the fragment's handler methods; unbind
 * reverses both steps. The constructor reads every view by resource id, so the layout must contain
 * each id with a compatible type or construction fails. Clickable views are also kept in this
 * class's own fields, so unbind can still reach them after it has cleared the fragment's fields.
 * Each instance can be unbound once; a second unbind call throws.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SimplePaySummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the bindings as cleared,
   * which is how a repeated unbind call is detected.
   */
  private SimplePaySummaryFragment target;

  /**
   * This field and the six below each hold one view that received a click listener, kept only so
   * unbind can detach it later.
   */
  private View statementOkButtonView;

  private View statementCancelButtonView;

  private View closeSimpleSummaryView;

  private View limitOkButtonView;

  private View closeSimplePaySuccessView;

  private View limitCancelButtonView;

  private View backImageView;

  /**
   * Every lookup searches the source view's tree by id. A missing id or a view of the wrong class
   * makes Utils throw, using the quoted description to name the field or method involved, so the
   * layout and the fragment's fields must agree.
   */
  public SimplePaySummaryFragment_ViewBinding(final SimplePaySummaryFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because the same view must both fill a fragment field and
    // receive a listener.
    View view;
    target.simplePaySummaryProduct = Utils.findRequiredViewAsType(source, R.id.simple_pay_summary_product, "field 'simplePaySummaryProduct'", TextView.class);
    target.simplePaySummaryPrepaid = Utils.findRequiredViewAsType(source, R.id.simple_pay_summary_prepaid, "field 'simplePaySummaryPrepaid'", TextView.class);
    target.simplePaySummaryPrepaid_currency = Utils.findRequiredViewAsType(source, R.id.simple_pay_summary_prepaid_currency, "field 'simplePaySummaryPrepaid_currency'", TextView.class);
    target.creditCardsView = Utils.findRequiredViewAsType(source, R.id.simple_pay_summary_credit_cards_list, "field 'creditCardsView'", RecyclerView.class);
    target.pleaseWait = Utils.findRequiredViewAsType(source, R.id.pleaseWait, "field 'pleaseWait'", LinearLayout.class);
    target.pleaseWaitMessage = Utils.findRequiredViewAsType(source, R.id.pleaseWaitMessage, "field 'pleaseWaitMessage'", TextView.class);
    target.successfulPaymentMessage = Utils.findRequiredViewAsType(source, R.id.successfulPaymentMessage, "field 'successfulPaymentMessage'", TextView.class);
    target.paymentConfirmationWarning = Utils.findRequiredViewAsType(source, R.id.paymentConfirmationWarning, "field 'paymentConfirmationWarning'", TextView.class);
    target.bank_card_confirmed = Utils.findRequiredViewAsType(source, R.id.bank_card_confirmed, "field 'bank_card_confirmed'", TextView.class);
    target.paymentSummaryContainer = Utils.findRequiredViewAsType(source, R.id.paymentSummaryContainer, "field 'paymentSummaryContainer'", ConstraintLayout.class);
    target.statementContainer = Utils.findRequiredViewAsType(source, R.id.statementContainer, "field 'statementContainer'", ConstraintLayout.class);
    target.paymentSummaryInfo = Utils.findRequiredViewAsType(source, R.id.paymentSummaryInfo, "field 'paymentSummaryInfo'", TextView.class);
    target.statementHeader = Utils.findRequiredViewAsType(source, R.id.statementHeader, "field 'statementHeader'", TextView.class);
    target.statementContent = Utils.findRequiredViewAsType(source, R.id.statementContent, "field 'statementContent'", TextView.class);
    target.statementContentInfo = Utils.findRequiredViewAsType(source, R.id.statementContentInfo, "field 'statementContentInfo'", TextView.class);
    target.simple_pay_summary_title = Utils.findRequiredViewAsType(source, R.id.simple_pay_summary_title, "field 'simple_pay_summary_title'", TextView.class);
    // Looked up untyped first because the view is needed twice: castView then checks it is a
    // Button before storing it, while the raw reference gets the listener.
    view = Utils.findRequiredView(source, R.id.statementOkButton, "field 'statementOkButton' and method 'onStatementAccepted'");
    target.statementOkButton = Utils.castView(view, R.id.statementOkButton, "field 'statementOkButton'", Button.class);
    statementOkButtonView = view;
    // DebouncingOnClickListener passes a click to doClick but ignores further clicks that arrive
    // in quick succession, so a fast double tap does not call onStatementAccepted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatementAccepted();
      }
    });
    view = Utils.findRequiredView(source, R.id.statementCancelButton, "field 'statementCancelButton' and method 'onStatementRefused'");
    target.statementCancelButton = Utils.castView(view, R.id.statementCancelButton, "field 'statementCancelButton'", Button.class);
    statementCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatementRefused();
      }
    });
    // onCloseSimpleSummary is the handler for three views: this button, closeSimplePaySuccess and
    // backImage all run the same fragment method.
    view = Utils.findRequiredView(source, R.id.closeSimpleSummary, "field 'closeSimpleSummary' and method 'onCloseSimpleSummary'");
    target.closeSimpleSummary = Utils.castView(view, R.id.closeSimpleSummary, "field 'closeSimpleSummary'", Button.class);
    closeSimpleSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSimpleSummary();
      }
    });
    target.reservation_info_layout = Utils.findRequiredViewAsType(source, R.id.reservation_info_layout, "field 'reservation_info_layout'", LinearLayout.class);
    target.simplepay_success_container = Utils.findRequiredViewAsType(source, R.id.simplepay_success_container, "field 'simplepay_success_container'", LinearLayout.class);
    target.simplepay_payment_id = Utils.findRequiredViewAsType(source, R.id.simplepay_payment_id, "field 'simplepay_payment_id'", TextView.class);
    target.simplepay_ref_number = Utils.findRequiredViewAsType(source, R.id.simplepay_ref_number, "field 'simplepay_ref_number'", TextView.class);
    // The fragment field is named autoPaymentSaveMyCard while the id is auto_payment; the
    // description string follows the field name, so a failure message names the field rather than
    // the id.
    target.autoPaymentSaveMyCard = Utils.findRequiredViewAsType(source, R.id.auto_payment, "field 'autoPaymentSaveMyCard'", CheckBox.class);
    target.simplepay_error_container = Utils.findRequiredViewAsType(source, R.id.simplepay_error_container, "field 'simplepay_error_container'", ConstraintLayout.class);
    target.simple_pay_error_reference_number = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_reference_number, "field 'simple_pay_error_reference_number'", TextView.class);
    target.simple_pay_error_payment_id = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_payment_id, "field 'simple_pay_error_payment_id'", TextView.class);
    target.simple_pay_error_date = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_date, "field 'simple_pay_error_date'", TextView.class);
    // Kept as a plain View with no type check, so any view class under this id is accepted.
    target.maxAmountPerTokenContainer = Utils.findRequiredView(source, R.id.maxAmountPerTokenContainer, "field 'maxAmountPerTokenContainer'");
    view = Utils.findRequiredView(source, R.id.limitOkButton, "field 'limitOkButton' and method 'onLimitOkButton'");
    // Assigned without castView, unlike the other buttons, so the fragment receives it as a plain
    // View and any view class passes.
    target.limitOkButton = view;
    limitOkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLimitOkButton();
      }
    });
    target.limit_amount = Utils.findRequiredViewAsType(source, R.id.limit_amount, "field 'limit_amount'", TextView.class);
    target.reservation_error_info_error = Utils.findRequiredViewAsType(source, R.id.reservation_error_info_error, "field 'reservation_error_info_error'", TextView.class);
    target.transactionIdsContainer = Utils.findRequiredViewAsType(source, R.id.transactionIdsContainer, "field 'transactionIdsContainer'", LinearLayout.class);
    target.transactionIdsContainer_transactionId = Utils.findRequiredViewAsType(source, R.id.transactionIdsContainer_transactionId, "field 'transactionIdsContainer_transactionId'", TextView.class);
    target.transactionIdsContainer_simplePayId = Utils.findRequiredViewAsType(source, R.id.transactionIdsContainer_simplePayId, "field 'transactionIdsContainer_simplePayId'", TextView.class);
    // Bound only to a method: the fragment has no field for this view, so the reference stored
    // here is the only one unbind can use to remove its listener.
    view = Utils.findRequiredView(source, R.id.closeSimplePaySuccess, "method 'onCloseSimpleSummary'");
    closeSimplePaySuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSimpleSummary();
      }
    });
    // Also method-only; onLimitCancelButton pairs with onLimitOkButton above, and each button
    // calls its own fragment method.
    view = Utils.findRequiredView(source, R.id.limitCancelButton, "method 'onLimitCancelButton'");
    limitCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLimitCancelButton();
      }
    });
    // Method-only as well; like closeSimpleSummary and closeSimplePaySuccess, a click here calls
    // onCloseSimpleSummary.
    view = Utils.findRequiredView(source, R.id.backImage, "method 'onCloseSimpleSummary'");
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSimpleSummary();
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches every listener set in the constructor
   * and drops this class's own view references.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled at once while the rest of the method still
    // works on the fragment.
    SimplePaySummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other step, so a second call throws at the check above instead of clearing
    // again.
    this.target = null;

    // Setting every bound field to null drops the fragment's references into the view tree, so its
    // views are not held through the fragment once unbound.
    target.simplePaySummaryProduct = null;
    target.simplePaySummaryPrepaid = null;
    target.simplePaySummaryPrepaid_currency = null;
    target.creditCardsView = null;
    target.pleaseWait = null;
    target.pleaseWaitMessage = null;
    target.successfulPaymentMessage = null;
    target.paymentConfirmationWarning = null;
    target.bank_card_confirmed = null;
    target.paymentSummaryContainer = null;
    target.statementContainer = null;
    target.paymentSummaryInfo = null;
    target.statementHeader = null;
    target.statementContent = null;
    target.statementContentInfo = null;
    target.simple_pay_summary_title = null;
    // The three button fields are cleared here too; their listeners are removed further down
    // through this class's own references.
    target.statementOkButton = null;
    target.statementCancelButton = null;
    target.closeSimpleSummary = null;
    target.reservation_info_layout = null;
    target.simplepay_success_container = null;
    target.simplepay_payment_id = null;
    target.simplepay_ref_number = null;
    target.autoPaymentSaveMyCard = null;
    target.simplepay_error_container = null;
    target.simple_pay_error_reference_number = null;
    target.simple_pay_error_payment_id = null;
    target.simple_pay_error_date = null;
    // Declared as a plain View in the binding, yet cleared the same way as the typed fields.
    target.maxAmountPerTokenContainer = null;
    target.limitOkButton = null;
    target.limit_amount = null;
    target.reservation_error_info_error = null;
    target.transactionIdsContainer = null;
    target.transactionIdsContainer_transactionId = null;
    target.transactionIdsContainer_simplePayId = null;

    // Listeners are cleared through this class's own view references, not the fragment's fields.
    // Those fields are already null at this point, and three of the views have no fragment field
    // at all. Dropping the listeners releases their hold on the fragment.
    statementOkButtonView.setOnClickListener(null);
    // Each reference is nulled right after its listener is removed, so when unbind returns this
    // instance holds no views and no fragment. No null check is needed, because the constructor
    // either set all seven references or threw.
    statementOkButtonView = null;
    statementCancelButtonView.setOnClickListener(null);
    statementCancelButtonView = null;
    closeSimpleSummaryView.setOnClickListener(null);
    closeSimpleSummaryView = null;
    limitOkButtonView.setOnClickListener(null);
    limitOkButtonView = null;
    closeSimplePaySuccessView.setOnClickListener(null);
    closeSimplePaySuccessView = null;
    limitCancelButtonView.setOnClickListener(null);
    limitCancelButtonView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
  }
}
