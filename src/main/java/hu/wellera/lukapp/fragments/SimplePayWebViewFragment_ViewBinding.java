/*
 * Binds a SimplePayWebViewFragment's view fields to views found under a layout root and routes
 * three button clicks to fragment methods, then undoes all of it. The constructor looks each view
 * up by resource id in source and assigns it to the matching field on target. The retry, cancel
 * and close buttons also get click listeners, and those views are kept in this object so unbind
 * can detach the listeners later. Construct it once the layout exists, and call unbind once when
 * the views go away; a second unbind throws.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SimplePayWebViewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards means the bindings are already cleared.
   */
  private SimplePayWebViewFragment target;

  /**
   * Kept here because unbind nulls the fragment's button fields before removing listeners, so it
   * needs its own reference to each clicked view.
   */
  private View retrySimplePayOrderView;

  private View cancelSimplePayOrderView;

  private View closeSimplePayView;

  public SimplePayWebViewFragment_ViewBinding(final SimplePayWebViewFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the IllegalStateException thrown when the id is
    // absent from source or the view is not a WebView.
    target.simplePayWebView = Utils.findRequiredViewAsType(source, R.id.simplePayWebView, "field 'simplePayWebView'", WebView.class);
    target.pleaseWait = Utils.findRequiredViewAsType(source, R.id.pleaseWait, "field 'pleaseWait'", LinearLayout.class);
    target.paymentConfirmationWarning = Utils.findRequiredViewAsType(source, R.id.paymentConfirmationWarning, "field 'paymentConfirmationWarning'", TextView.class);
    target.cancellingInProgress = Utils.findRequiredViewAsType(source, R.id.cancellingInProgress, "field 'cancellingInProgress'", TextView.class);
    target.pleaseWaitMessage = Utils.findRequiredViewAsType(source, R.id.pleaseWaitMessage, "field 'pleaseWaitMessage'", TextView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessage'", TextView.class);
    target.successfulPaymentMessage = Utils.findRequiredViewAsType(source, R.id.successfulPaymentMessage, "field 'successfulPaymentMessage'", TextView.class);
    target.transactionIdsContainer_transactionId = Utils.findRequiredViewAsType(source, R.id.transactionIdsContainer_transactionId, "field 'transactionIdsContainer_transactionId'", TextView.class);
    // Looked up without a type, so this field receives a plain View.
    target.transactionIdsContainer = Utils.findRequiredView(source, R.id.transactionIdsContainer, "field 'transactionIdsContainer'");
    target.transactionIdsContainer_simplePayId = Utils.findRequiredViewAsType(source, R.id.transactionIdsContainer_simplePayId, "field 'transactionIdsContainer_simplePayId'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", ConstraintLayout.class);
    target.simple_pay_error_reference_number = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_reference_number, "field 'simple_pay_error_reference_number'", TextView.class);
    target.simple_pay_error_payment_id = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_payment_id, "field 'simple_pay_error_payment_id'", TextView.class);
    target.simple_pay_error_date = Utils.findRequiredViewAsType(source, R.id.simple_pay_error_date, "field 'simple_pay_error_date'", TextView.class);
    // Found and cast in two steps because the same view is needed both for the typed field and for
    // the listener; the message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.retrySimplePayOrder, "field 'retrySimplePayOrder' and method 'onRetryClick'");
    target.retrySimplePayOrder = Utils.castView(view, R.id.retrySimplePayOrder, "field 'retrySimplePayOrder'", Button.class);
    retrySimplePayOrderView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a quick double tap calls onRetryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelSimplePayOrder, "field 'cancelSimplePayOrder' and method 'onCancelClick'");
    target.cancelSimplePayOrder = Utils.castView(view, R.id.cancelSimplePayOrder, "field 'cancelSimplePayOrder'", Button.class);
    cancelSimplePayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // The layout id closeSimplePayWebView feeds the field closeSimplePay; the two names differ.
    view = Utils.findRequiredView(source, R.id.closeSimplePayWebView, "field 'closeSimplePay' and method 'onCloseSimplePay'");
    target.closeSimplePay = Utils.castView(view, R.id.closeSimplePayWebView, "field 'closeSimplePay'", Button.class);
    closeSimplePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSimplePay();
      }
    });
    target.simplePlayTryAgainContainer = Utils.findRequiredViewAsType(source, R.id.simplePlayTryAgainContainer, "field 'simplePlayTryAgainContainer'", LinearLayout.class);
    target.reservation_error_info_error = Utils.findRequiredViewAsType(source, R.id.reservation_error_info_error, "field 'reservation_error_info_error'", TextView.class);
  }

  @Override
  public void unbind() {
    SimplePayWebViewFragment target = this.target;
    // Reading into a local first lets the guard reject a repeated unbind before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind hits the guard above.
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after they are destroyed.
    target.simplePayWebView = null;
    target.pleaseWait = null;
    target.paymentConfirmationWarning = null;
    target.cancellingInProgress = null;
    target.pleaseWaitMessage = null;
    target.errorMessage = null;
    target.successfulPaymentMessage = null;
    target.transactionIdsContainer_transactionId = null;
    target.transactionIdsContainer = null;
    target.transactionIdsContainer_simplePayId = null;
    target.errorLayout = null;
    target.simple_pay_error_reference_number = null;
    target.simple_pay_error_payment_id = null;
    target.simple_pay_error_date = null;
    target.retrySimplePayOrder = null;
    target.cancelSimplePayOrder = null;
    target.closeSimplePay = null;
    target.simplePlayTryAgainContainer = null;
    target.reservation_error_info_error = null;

    // Removing the listeners breaks the link from each button back to the fragment through the
    // anonymous listener classes.
    retrySimplePayOrderView.setOnClickListener(null);
    retrySimplePayOrderView = null;
    cancelSimplePayOrderView.setOnClickListener(null);
    cancelSimplePayOrderView = null;
    closeSimplePayView.setOnClickListener(null);
    closeSimplePayView = null;
  }
}
