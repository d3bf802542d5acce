/*
 * Connects PaymentSettingsPopup's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id, assigns the field views to the popup and attaches
 * debounced click listeners that call the matching handler. It keeps its own reference to every
 * clickable view so that unbind can detach their listeners, and unbind clears the popup's fields
 * and may run only once.
 */
package hu.wellera.lukapp.popups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class PaymentSettingsPopup_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the bindings as already cleared.
   */
  private PaymentSettingsPopup target;

  private View saveButtonView;

  private View statementOkButtonView;

  private View statementCancelButtonView;

  private View cancelButtonView;

  private View helpCloseButtonView;

  private View helpButtonView;

  public PaymentSettingsPopup_ViewBinding(final PaymentSettingsPopup target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the per-button fields keep the references that
    // unbind needs later.
    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view is
    // not a RecyclerView, so the layout and the popup's fields must stay in step.
    target.address_view = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'address_view'", RecyclerView.class);
    target.credit_cards_view = Utils.findRequiredViewAsType(source, R.id.credit_cards_view, "field 'credit_cards_view'", RecyclerView.class);
    target.user_cars_view = Utils.findRequiredViewAsType(source, R.id.user_cars_view, "field 'user_cars_view'", RecyclerView.class);
    target.statementContainer = Utils.findRequiredView(source, R.id.statementContainer, "field 'statementContainer'");
    target.address_warning = Utils.findRequiredView(source, R.id.address_warning, "field 'address_warning'");
    target.credit_card_warning = Utils.findRequiredView(source, R.id.credit_card_warning, "field 'credit_card_warning'");
    // save_button is both a field and a click target, so the same view is stored on the popup and
    // in saveButtonView.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'save_button' and method 'onSaveClick'");
    target.save_button = view;
    saveButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the popup's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.helpContainer = Utils.findRequiredView(source, R.id.helpContainer, "field 'helpContainer'");
    // The statement, cancel and help buttons are not popup fields; only their listeners are bound,
    // and their views are kept here.
    view = Utils.findRequiredView(source, R.id.statementOkButton, "method 'onStatementOkButton'");
    statementOkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatementOkButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.statementCancelButton, "method 'onStatementCancelButton'");
    statementCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatementCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_close_button, "method 'onHelpClose'");
    helpCloseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelp'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentSettingsPopup target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the popup's view fields no longer point at the layout's views.
    target.address_view = null;
    target.credit_cards_view = null;
    target.user_cars_view = null;
    target.statementContainer = null;
    target.address_warning = null;
    target.credit_card_warning = null;
    target.save_button = null;
    target.helpContainer = null;

    // Listeners are removed from the views themselves, so the views stop referring to the popup
    // through them.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    statementOkButtonView.setOnClickListener(null);
    statementOkButtonView = null;
    statementCancelButtonView.setOnClickListener(null);
    statementCancelButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    helpCloseButtonView.setOnClickListener(null);
    helpCloseButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
