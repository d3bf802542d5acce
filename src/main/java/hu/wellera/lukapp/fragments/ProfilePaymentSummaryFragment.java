/*
 * Shows the payment summary menu, with entries for addresses, user cars and fuel cards. Each entry
 * asks ProfileActivity to open its page. The fuel card entry's visibility follows a
 * suspended-functions listener from the Firebase database service. That subscription is created
 * when the view is created and removed when the view is destroyed. A help request does nothing
 * here.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.ProfileActivity;

import io.reactivex.disposables.Disposable;

public class ProfilePaymentSummaryFragment extends BaseFragment {


    @BindView(R.id.label_fuel_cards)
    TextView labelFuelCards;
    @BindView(R.id.line_fuel_cards)
    ImageView lineFuelCards;
    @BindView(R.id.arrow_fuel_cards)
    ImageView arrowFuelCards;

    /**
     * Held by the activity while this view exists, and removed with the view.
     */
    private Disposable suspendedFunctionsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.profile_payment_summary_fragment, container, false);
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription is registered with the activity rather than with this fragment, so a
        // pause keeps it; onDestroyView removes it.
        suspendedFunctionsSubscription =
                getBaseActivity().buildSubscription(getFirebaseDatabaseService().addSuspendedFunctionsListener()
                        .doOnNext(suspendedFunctions -> {
                            // When the fuel card function is not suspended, the label, line and
                            // arrow all show. Otherwise all three are gone, which also leaves
                            // nothing to tap for the fuel card page.
                            if (!suspendedFunctions.isFuelcard()) {
                                labelFuelCards.setVisibility(View.VISIBLE);
                                lineFuelCards.setVisibility(View.VISIBLE);
                                arrowFuelCards.setVisibility(View.VISIBLE);
                            } else {
                                labelFuelCards.setVisibility(View.GONE);
                                lineFuelCards.setVisibility(View.GONE);
                                arrowFuelCards.setVisibility(View.GONE);
                            }
                        }))
                        .build();
        // The same reference is kept in the field so that onDestroyView can remove exactly this
        // subscription from the activity.
        getBaseActivity().addSubscription(suspendedFunctionsSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated has run before this, so the field holds the subscription made for the
        // current view.
        getBaseActivity().removeSubscription(suspendedFunctionsSubscription);
    }

    @Override
    public void showHelp() {

    }

    @OnClick({R.id.label_addresses, R.id.line_addresses, R.id.arrow_addresses})
    public void onAddressesClick() {
        ((ProfileActivity) getBaseActivity()).showBillingPage();
    }

    @OnClick({R.id.label_user_cars, R.id.line_user_cars, R.id.arrow_user_cars})
    public void onUserCarsClick() {
        ((ProfileActivity) getBaseActivity()).showUserCarsPage();
    }

    @OnClick({R.id.label_fuel_cards, R.id.line_fuel_cards, R.id.arrow_fuel_cards})
    public void onFuelCardsClick() {
        ((ProfileActivity) getBaseActivity()).showFuelCardsPage();
    }
}
