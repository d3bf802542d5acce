/*
 * Profile summary screen whose rows open the credit-card and deposit screens; each row reacts to
 * taps on its label, arrow and line views.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.ProfileActivity;

public class ProfileAutoFuelSummaryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_auto_fuel_summary_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The cast requires the fragment to be hosted by ProfileActivity; any other host throws
     * ClassCastException on tap.
     */
    @OnClick({R.id.label_card, R.id.arrow_credit_card, R.id.line_credit_card})
    public void onCreditCardsClick() {
        ((ProfileActivity) getBaseActivity()).showCreditCardsFragment();
    }


    @OnClick({R.id.label_deposit, R.id.arrow_deposit, R.id.line_deposit})
    public void onDepositClick() {
        ((ProfileActivity) getBaseActivity()).showDepositFragment();
    }

    @Override
    public void showHelp() {

    }
}
