/*
 * Lists the user's fuel cards and lets them add or delete one. Loading goes through the profile
 * service with a progress bar, and a failure shows an empty list. Tapping a new card opens
 * FuelCardManageActivity through the result launcher, and a RESULT_OK result reloads the list.
 * Tapping an existing card asks for confirmation and then deletes it and reloads.
 */
package hu.wellera.lukapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.FuelCardManageActivity;
import hu.wellera.lukapp.adapters.ManageFuelCardsAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.FuelCard;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class FuelCardsFragment extends BaseFragment {

	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the fragment is created; cancelled or failed edits leave the list unchanged.
	 */
	final ActivityResultLauncher<Intent> fuelCardsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
		result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				loadFuelCards();
			}
		});
	@BindView(R.id.fuel_cards_view) RecyclerView fuel_cards_view;

	@Nullable
	@Override
	public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);
		View view = inflater.inflate(R.layout.profile_fuel_cards_fragment, parent, false);
		ButterKnife.bind(this, view);

		// The layout manager is set before loadFuelCards so the adapter set on its result can lay
		// out rows.
		fuel_cards_view.setLayoutManager(new LinearLayoutManager(getBaseActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		loadFuelCards();
		return view;
	}

	@Override
	public void showHelp() {

	}

	private void loadFuelCards() {
		// Added to this fragment's list, so onPause clears it and a load still running when the
		// screen pauses goes with it.
		addSubscription(buildSubscription(getProfileService().getFuelCards())
			.withProgressbar()
			.doOnNext(this::onSuccessFuelCards)
			.doOnError(this::onErrorFuelCard)
			.build());
	}

	private void onErrorFuelCard(final Throwable throwable) {
		// Any load error shows an empty list rather than leaving the previous adapter in place.
		initFuelCardsView(new ArrayList<>());
	}

	private void onSuccessFuelCards(final List<FuelCard> fuelCards) {
		initFuelCardsView(fuelCards);
	}

	private void initFuelCardsView(final List<FuelCard> fuelCards) {
		fuel_cards_view.setAdapter(new ManageFuelCardsAdapter(getBaseActivity(), fuel_cards_view, fuelCards, true, (fuelCard, view) -> {
			// Cards marked new stand for the add entry and open the editor; any other card asks
			// before deleting.
			if (fuelCard.isNew())
				startFuelCardActivity(fuelCard);
			else {
				// The second handler does nothing, so dismissing the dialog leaves the card
				// untouched.
				showInfoAlert(getString(R.string.alert_delete_fuel_card),
					(dialog, which) -> deleteFuelCard(fuelCard),
					(dialog, which) -> {
					});
			}
		}, true));
	}

	private void deleteFuelCard(FuelCard fuelcard) {
		// Not passed to addSubscription, so the pause-time clear does not reach it; on success it
		// shows a snack and reloads the list.
		buildSubscription(getProfileService().deleteFuelCard(fuelcard.getId()))
				.withErrorHandler()
				.withProgressbar()
				.doOnNext(body -> showSnack(R.string.snack_delete_fuel_card))
				.doOnNext(body -> this.loadFuelCards())
				.finish();
	}

	private void startFuelCardActivity(FuelCard fuelCard) {
		// Launching through fuelCardsResultLauncher is what routes the editor's result back to the
		// reload at the top of the class.
		getOpenActivityService().openActivity(new OpenActivityParamBuilder()
			.setClazz(FuelCardManageActivity.class)
			.setContext(getBaseActivity())
			.setActivityResultLauncher(fuelCardsResultLauncher)
			.addData("FUEL_CARD", GsonFactory.create().toJson(fuelCard))
			.build());
	}
}
