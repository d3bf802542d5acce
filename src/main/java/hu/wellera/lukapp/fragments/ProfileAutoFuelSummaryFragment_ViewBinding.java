/*
 * Wires the three views of each summary row to ProfileAutoFuelSummaryFragment's click handlers,
 * and removes them again. The constructor finds each required view by id, failing with the named
 * method when a view is absent, and installs a debounced listener on it. unbind detaches all six
 * listeners and can be called only once.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class ProfileAutoFuelSummaryFragment_ViewBinding implements Unbinder {
    private ProfileAutoFuelSummaryFragment target;

    /**
     * The fragment has no bound view fields, so these references are all that unbind needs to
     * detach the listeners.
     */
    private View labelCreditCardClick;
    private View arrowCreditCardClick;
    private View lineCreditCardClick;
    private View labelDepositClick;
    private View arrowDepositClick;
    private View lineDepositClick;

    public ProfileAutoFuelSummaryFragment_ViewBinding(ProfileAutoFuelSummaryFragment target, View source) {
        this.target = target;

        View view;
        // The label, arrow and line of the credit card row all call onCreditCardsClick, so the
        // whole row acts as one target.
        view = Utils.findRequiredView(source, R.id.label_card, "method 'onCreditCardsClick'");
        labelCreditCardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreditCardsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_credit_card, "method 'onCreditCardsClick'");
        arrowCreditCardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreditCardsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.line_credit_card, "method 'onCreditCardsClick'");
        lineCreditCardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreditCardsClick();
            }
        });
        // The deposit row repeats the same three-view pattern for onDepositClick.
        view = Utils.findRequiredView(source, R.id.label_deposit, "method 'onDepositClick'");
        labelDepositClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDepositClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_deposit, "method 'onDepositClick'");
        arrowDepositClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDepositClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.line_deposit, "method 'onDepositClick'");
        lineDepositClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDepositClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws; there are no target fields to null here, only the listeners below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        labelCreditCardClick.setOnClickListener(null);
        labelCreditCardClick = null;
        arrowCreditCardClick.setOnClickListener(null);
        arrowCreditCardClick = null;
        lineCreditCardClick.setOnClickListener(null);
        lineCreditCardClick = null;
        labelDepositClick.setOnClickListener(null);
        labelDepositClick = null;
        arrowDepositClick.setOnClickListener(null);
        arrowDepositClick = null;
        lineDepositClick.setOnClickListener(null);
        lineDepositClick = null;

    }
}
