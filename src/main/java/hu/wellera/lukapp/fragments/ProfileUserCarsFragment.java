/*
 * Shows the user's cars in a vertical list fetched from the profile service, and turns taps on
 * list rows into save, delete or edit actions. Every change path ends in loadUserCars, which
 * fetches again and installs a fresh adapter, so the list is rebuilt rather than patched in place.
 * Editing goes through UserCarActivity, started via userCarResultLauncher, and only an OK result
 * triggers the reload.
 */
package hu.wellera.lukapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.UserCarActivity;
import hu.wellera.lukapp.adapters.ManageUserCarsAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.UserCar;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileUserCarsFragment extends BaseFragment {

	@BindView(R.id.user_cars_view)
	RecyclerView user_cars_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View layoutView = inflater.inflate(R.layout.profile_user_cars_fragment, container, false);
		ButterKnife.bind(this, layoutView);

		user_cars_view.setLayoutManager(new LinearLayoutManager(getBaseActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

		loadUserCars();

		return layoutView;
	}

	private void loadUserCars() {
		// Each call adds a new subscription and, on success or failure, replaces the whole
		// adapter, so repeated calls rebuild the list rather than merge results.
		addSubscription(buildSubscription(getProfileService().getUserCars())
				.withProgressbar()
				.doOnNext(this::onSuccessUserCars)
				.doOnError(this::onErrorUserCars)
				.build());
	}

	private void onErrorUserCars(Throwable throwable) {
		// A failed fetch still installs an adapter with an empty list, so the view shows no cars
		// instead of keeping earlier rows.
		initUsersCarView(new ArrayList<>());
	}

	private void onSuccessUserCars(List<UserCar> response) {
		initUsersCarView(response);
	}

	private void initUsersCarView(List<UserCar> userCars) {
		user_cars_view.setAdapter(new ManageUserCarsAdapter(getBaseActivity(), user_cars_view, userCars, true, (userCar, v) -> {
			// Rows flagged as new cars open the editor whatever child view was tapped; the switch
			// below handles existing cars only.
			if (userCar.isNewCar()) {
				startUserCarActivity(userCar);
				return;
			}

			switch (v.getId()) {
				case R.id.activeCar:
					// For the default car the change is saved first and the list reloads only
					// after the save succeeds; any other car just triggers a reload.
					if(userCar.isDefaultPlateAsBoolean()){
						addSubscription(buildSubscription(getProfileService().saveUserCar(userCar))
								.withProgressbar()
								.withErrorHandler()
								.doOnError(throwable -> showErrorAlert(throwable.getMessage()))
								.doOnNext(body -> showSnack(R.string.save_was_successfull))
								.doOnNext(body -> loadUserCars())
								.build());
						break;
					}
					loadUserCars();
					break;
				case R.id.userCarAction:
					// The default car cannot be deleted: the user gets an error alert and no
					// request is sent.
					if (userCar.isDefaultPlateAsBoolean()) {
						showErrorAlert(getSafeString(R.string.delete_default_car));
						break;
					}

					String info = getString(R.string.alert_delete_bill_address);
					// Deletion runs only from the positive button; the empty negative listener
					// just lets the dialog close.
					DialogInterface.OnClickListener positiveListener = (dialog, which) -> deleteUserCar(userCar);
					DialogInterface.OnClickListener negativeListener = (dialog, which) -> { };
					showInfoAlert(info, positiveListener, negativeListener);

					break;
				case R.id.userCarEditAction:
					startUserCarActivity(userCar);
					break;
			}
		}, true));
	}

	private void deleteUserCar(UserCar userCar) {
		buildSubscription(getProfileService().deleteUserCar(userCar.getId()))
				.withErrorHandler()
				.withProgressbar()
				.doOnNext(body -> showSnack(R.string.snack_delete_user_car))
				.doOnNext(body -> loadUserCars())
				.finish();
	}

	/**
	 * Registered as a field initializer because AndroidX requires result launchers to be
	 * registered before the fragment is created; registering later, such as inside a click
	 * handler, throws.
	 */
	final ActivityResultLauncher<Intent> userCarResultLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
		if(result.getResultCode()==Activity.RESULT_OK){
				loadUserCars();
		}
	});

	private void startUserCarActivity(UserCar userCar) {
		// The car goes to UserCarActivity as a JSON string under the BILL_ADDRESS key, so the
		// receiving side must read that key and parse it with a matching Gson setup.
		getOpenActivityService().openActivity(new OpenActivityParamBuilder()
				.setClazz(UserCarActivity.class)
				.setContext(getBaseActivity())
				.setActivityResultLauncher(userCarResultLauncher)
				.addData("BILL_ADDRESS", GsonFactory.create().toJson(userCar))
				.build());
	}


	@Override
	public void showHelp() {
	}
}
