/*
 * Base for fragments that show stations near the user: it tracks location while resumed, asks for
 * fine location permission, and filters the stations list by the user's fuel and payment
 * preferences before handing it to a list adapter. Subclasses supply the stations, the location
 * callback and the permission result handler. Updates start in onResume and stop in onPause with
 * the same callback.
 */
package hu.wellera.lukapp.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.model.LatLng;

import hu.wellera.lukapp.PetrolServiceType;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.StationPaymentType;
import hu.wellera.lukapp.adapters.StationListAdapter;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.util.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LocationFragment extends BaseFragment {

	/**
	 * Only the values take part in filtering; the view-id keys pair each filter control with its
	 * type.
	 */
	protected static final Map<Integer, PetrolServiceType> stationServiceTypes = new HashMap<>();
	protected static final Map<Integer, StationPaymentType> stationPaymentTypes = new HashMap<>();

	static {
		stationServiceTypes.put(R.id.petrol_top95, PetrolServiceType.top95);
		stationServiceTypes.put(R.id.petrol_topExtra, PetrolServiceType.top95Extra);
		stationServiceTypes.put(R.id.petrol_topDiesel, PetrolServiceType.topDiesel);
		stationServiceTypes.put(R.id.petrol_topExtraDiesel, PetrolServiceType.topExtraDiesel);
		stationServiceTypes.put(R.id.petrol_lpg, PetrolServiceType.lpg);
		stationServiceTypes.put(R.id.petrol_Ad, PetrolServiceType.adBlue);
		stationPaymentTypes.put(R.id.cashRegister, StationPaymentType.openCashRegister);
		stationPaymentTypes.put(R.id.auto_payment, StationPaymentType.openAutoFuel);
	}

	/**
	 * Unfiltered stations that subclasses fill; filterStationServices reads from this list and
	 * leaves it unchanged.
	 */
	protected List<Station> stations = new ArrayList<>();
	@BindView(R.id.stationsListView)
	RecyclerView stationsListView;
	/**
	 * Stays null unless a subclass assigns it, and the same instance must reach
	 * startLocationUpdates and stopLocationUpdates so the stop removes what the start added.
	 */
	protected LocationCallback locationChangeCallback;

	/**
	 * Registered as a field initializer, as registerForActivityResult requires; the granted flag
	 * is handed to the subclass through onLocationPermissionRequest.
	 */
	private final ActivityResultLauncher<String> permissionLocation = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
			this::onLocationPermissionRequest);

	protected float getDistance(LatLng from, LatLng to) {
		float result[] = new float[1];
		// Location.distanceBetween writes the distance in metres into the first array slot.
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
		return result[0];
	}

	protected boolean isUserCloseToStation(Station station) {
		// True when MapHelper.meterDistanceBetweenPoints gives at most 100 between the stored user
		// location and the station, with exactly 100 counting as close.
		return MapHelper.meterDistanceBetweenPoints(getUserPreferencesService().getUserLocation().toLatLng(), new LatLng(station.getLat(), station.getLon())) <= 100;
	}

	@Override
	public void onPause() {
		// Runs after the base pause, which has already cleared subscriptions and dismissed the
		// progress bar.
		super.onPause();
		if (getLocationService() != null) {
			getLocationService().stopLocationUpdates(locationChangeCallback);
		}
	}

	/**
	 * Start the location updates
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getLocationService() != null) {
			getLocationService().startLocationUpdates(locationChangeCallback);
		}
	}

	abstract void onLocationPermissionRequest(final Boolean isGranted);

	/**
	 * True only when permission is already granted; otherwise the request is launched, false is
	 * returned, and the answer arrives later through onLocationPermissionRequest.
	 */
	protected boolean checkRequestLocationPermission() {
		// Check location permission is granted - if it is not,
		// request the permission
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION);
			return false;
		}
		return true;
	}

	protected List<Station> filterStationServices() {
		List<Station> result = new ArrayList<>();
		List<PetrolServiceType> disabledServices = getUserPreferencesService().getFilteredOutPetrolServices();
		List<StationPaymentType> disabledStationPaymentTypes = getUserPreferencesService().getFilteredStationPaymentTypes();
		// A station is kept only if at least one enabled fuel type and at least one enabled
		// payment type apply to it. With lpg disabled, a station offering only lpg is dropped, but
		// one with top95 and lpg stays; a station offering none of the six fuels or the two
		// payment types is dropped even with no filters set.
		for (Station station : stations) {
			final boolean isAvailableByPetrolService = isStationAvailableByPetrolService(station, disabledServices);
			final boolean isAvailableByPaymentType = isStationAvailableByPaymentType(station, disabledStationPaymentTypes);
			if (isAvailableByPetrolService && isAvailableByPaymentType) result.add(station);
		}
		return result;
	}

	private boolean isStationAvailableByPetrolService(final Station station, final List<PetrolServiceType> disabledServices) {
		for (Map.Entry<Integer, PetrolServiceType> typeEntry : stationServiceTypes.entrySet()) {
			// Any single service that is both enabled and present at the station is enough to
			// return true at once.
			if (!disabledServices.contains(typeEntry.getValue()) && typeEntry.getValue().hasService(station))
				return true;
		}
		return false;
	}

	private boolean isStationAvailableByPaymentType(final Station station, final List<StationPaymentType> disabledPaymentTypes) {
		for (Map.Entry<Integer, StationPaymentType> typeEntry : stationPaymentTypes.entrySet()) {
			// If both payment types are disabled, this is false for every station, so the filtered
			// list comes out empty.
			if (!disabledPaymentTypes.contains(typeEntry.getValue()) && typeEntry.getValue().hasService(station))
				return true;
		}
		return false;
	}

	protected void updateStationListView(List<Station> filteredStations) {
		// Clicks on the view with id iv_move_to_location navigate to the station's location; any
		// other click opens the station details.
		stationsListView.setAdapter(new StationListAdapter(getContext(), (station, view) -> {
			if (view.getId() == R.id.iv_move_to_location) {
				getOpenActivityService().goToStationLocation(getContext(), station);
			} else {
				openStation(station);
			}
		}, filteredStations));
	}

	protected void initStationListView() {
		// Sets a vertical layout manager only; the adapter comes later from updateStationListView.
		stationsListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
	}
}
