/*
 * Shows the user's fuelings in a list, with a warning when there are none and a text giving the
 * total discount. On each resume it subscribes to the profile service's fuelings. Every emitted
 * list passes, in order, through the empty check, the discount sum and the adapter setup. The same
 * resume may also offer a rating dialog, based on a visit counter kept in user preferences.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.FuelAdapter;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.models.Fueling;

import java.util.List;

public class ProfileFuelFragment extends BaseFragment {

    @BindView(R.id.fuel_container)
    RecyclerView fuel_container;
    @BindView(R.id.fuel_warning_image)
    ImageView fuel_warning_image;
    @BindView(R.id.fuel_warning)
    TextView fuel_warning;
    @BindView(R.id.total_discount)
    TextView total_discount;

    /**
     * Set only when the dialog is shown and never reset here. Once the dialog has appeared, later
     * resumes of this fragment instance skip openRateDialog, and the visit counter stops growing.
     */
    private boolean rateDialogOpened;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.profile_fuel_fragment, container, false);
        ButterKnife.bind(this, fragmentView);

        // The layout manager is set once per created view. The adapter is attached later, when the
        // data arrives.
        fuel_container.setLayoutManager(new LinearLayoutManager(getBaseActivity().getApplicationContext()));
        return fragmentView;
    }

    @Override
    public void showHelp() {}

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made on every resume, so the list reloads each time the screen
        // comes back into view.
        addSubscription(
            buildSubscription(getProfileService().getFuelings())
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(this::checkFuelingsIsEmpty)
                .doOnNext(this::calculateTotalDiscount)
                .doOnNext(this::initFuelAdapter)
                .build());

        // Only this flag gates the call. The count check and the opt-out check live inside
        // openRateDialog.
        if (!rateDialogOpened) {
            openRateDialog();
        }
    }

    // Offers the rating dialog on every fifth visit unless the user opted out
    private void openRateDialog() {
        UserPreferencesService userPreferencesService = getUserPreferencesService();
        int viewCount = userPreferencesService.getFuelViewCount();

        // With viewCount 0 or 5 the dialog shows, and with 3 it does not. The count read is the
        // value from before this visit.
        if (!userPreferencesService.getNeverRateApp() && viewCount % 5 == 0) {
            rateDialogOpened = true;
            getBaseActivity().getProgressPopupService().showRateApplication(getBaseActivity(), fuel_container);
        }
        // The counter grows even when the dialog is not shown, so the next fifth visit can trigger
        // it. For example, 4 becomes 5 and the next resume offers the dialog.
        userPreferencesService.setFuelViewCount(viewCount + 1);
    }

    private void initFuelAdapter(List<Fueling> fuelings) {
        // A new adapter is built only when there is none or the list size changed. A list of equal
        // size keeps the existing adapter and its items.
        if (fuel_container.getAdapter() == null || fuel_container.getAdapter().getItemCount() != fuelings.size()) {
            fuel_container.setAdapter(new FuelAdapter(fuelings));
        }
    }

    private void checkFuelingsIsEmpty(List<Fueling> fuelings) {
        if (fuelings.isEmpty()) {
            fuel_warning_image.setVisibility(View.VISIBLE);
            fuel_warning.setVisibility(View.VISIBLE);
        } else {
            fuel_warning_image.setVisibility(View.GONE);
            fuel_warning.setVisibility(View.GONE);
        }
    }

    private void calculateTotalDiscount(List<Fueling> fuelings) {
        if (fuelings == null) {
            return;
        }

        Double sum = 0.0;
        for (Fueling fueling : fuelings) {
            if (fueling.getSumDiscountAmount() == null) {
                continue;
            }
            // Each discount is cut to an int before summing. For example, 12.7 and 3.9 add up to
            // 15, not 16.6. Null discounts are skipped.
            sum += fueling.getSumDiscountAmount().intValue();
        }

        total_discount.setText(getString(R.string.total_discount, sum.intValue()));
        // The total is hidden for an empty list, matching the warning shown by
        // checkFuelingsIsEmpty.
        total_discount.setVisibility(fuelings.isEmpty() ? View.GONE : View.VISIBLE);
    }

}
