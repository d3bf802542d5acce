/*
 * Wires ProfileCreditCardsFragment to its layout. It looks up the card list, the statement panel
 * and the list label and stores them in the fragment's fields. It attaches click listeners to the
 * statement OK and Cancel buttons that call the fragment's matching methods. unbind clears the
 * fields and removes both listeners, and it can run only once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileCreditCardsFragment_ViewBinding implements Unbinder {
  private ProfileCreditCardsFragment target;

  /**
   * The button views are kept here, not in the fragment, so that unbind can remove their
   * listeners.
   */
  private View statementOkButtonView;

  private View statementCancelButtonView;

  @UiThread
  public ProfileCreditCardsFragment_ViewBinding(final ProfileCreditCardsFragment target,
      View source) {
    this.target = target;

    target.credit_cards_view = Utils.findRequiredViewAsType(source, R.id.credit_cards_view, "field 'credit_cards_view'", RecyclerView.class);
    target.autoPayStatement = Utils.findRequiredViewAsType(source, R.id.statementContainer, "field 'autoPayStatement'", ConstraintLayout.class);
    target.label_credit_cards = Utils.findRequiredView(source, R.id.label_credit_cards, "field 'label_credit_cards'");
    View view;
    view = Utils.findRequiredView(source, R.id.statementOkButton, "method 'statementOkButton'");
    statementOkButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls statementOkButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statementOkButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.statementCancelButton, "method 'statementCancelButton'");
    statementCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statementCancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCreditCardsFragment target = this.target;
    // The first unbind clears target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credit_cards_view = null;
    target.autoPayStatement = null;
    target.label_credit_cards = null;

    // Removing the listeners drops their reference to the fragment, so the buttons cannot call
    // into it after unbinding.
    statementOkButtonView.setOnClickListener(null);
    statementOkButtonView = null;
    statementCancelButtonView.setOnClickListener(null);
    statementCancelButtonView = null;
  }
}
