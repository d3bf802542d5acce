/*
 * Shows the profile menu of four rows. Each row's click is pushed into its own PublishSubject, and
 * other code reads that subject through a getter and subscribes to it. The fragment itself does
 * not act on a click; whoever subscribes decides what the click does. Help for this screen is a
 * single card entry.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class ProfileMainFragment extends BaseFragment {

    @BindView(R.id.profile_user_row)
    LinearLayout userRow;
    @BindView(R.id.profile_billing_row)
    LinearLayout billingRow;
    @BindView(R.id.profile_program_settings)
    LinearLayout profile_program_settings;
    @BindView(R.id.profile_auto_fuel_row)
    LinearLayout profile_auto_fuel_row;

    /**
     * A PublishSubject delivers only to subscribers that exist when the click happens. A click
     * made before anyone subscribes is lost.
     */
    private PublishSubject<View> userClickObservable = PublishSubject.create();
    private PublishSubject<View> billingClickObservable = PublishSubject.create();
    private PublishSubject<View> programSettingsClickObservable = PublishSubject.create();
    private PublishSubject<View> autoFuelClickObservable = PublishSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_main_fragment, container, false);
        ButterKnife.bind(this, view);

        // Each listener forwards the clicked view itself, so subscribers receive that row's view.
        userRow.setOnClickListener(clickedView -> userClickObservable.onNext(clickedView));
        billingRow.setOnClickListener(clickedView -> billingClickObservable.onNext(clickedView));
        profile_program_settings.setOnClickListener(clickedView -> programSettingsClickObservable.onNext(clickedView));
        profile_auto_fuel_row.setOnClickListener(clickedView -> autoFuelClickObservable.onNext(clickedView));
        // Both rows are forced visible in code whatever their visibility in the layout.
        profile_auto_fuel_row.setVisibility(View.VISIBLE);
        profile_program_settings.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only these two subjects are cleared. After onDestroy, getUserClickObservable and
        // getBillingClickObservable return null, while the other two getters still return their
        // subjects.
        userClickObservable = null;
        billingClickObservable = null;
    }

    public PublishSubject<View> getUserClickObservable() {
        return userClickObservable;
    }

    public PublishSubject<View> getBillingClickObservable() {
        return billingClickObservable;
    }

    public PublishSubject<View> getProgramSettingsClickObservable() {
        return programSettingsClickObservable;
    }

    public PublishSubject<View> getAutoFuelClickObservable() {
        return autoFuelClickObservable;
    }

    @Override
    public void showHelp() {
        // The help list holds one item, with null as its third argument.
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(R.string.help_lukcard_card, R.string.help_lukcard_card_description, null));
        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItemList));
    }
}
