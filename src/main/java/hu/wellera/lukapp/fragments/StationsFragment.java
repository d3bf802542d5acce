/*
 * Shows fuel stations as clustered pins on a Google map, with a bottom-sheet station list and a
 * filter panel for fuel types and payment types. Station loading starts from onResume, from
 * permission and map-ready handling and from location or update events; each result is stored in
 * the inherited stations field and then passes through filterOutStationsAndShow, which refreshes
 * the count label, the list, the map pins and the camera. Filter choices are saved in
 * UserPreferencesService and read back into icon alpha values on each load. Map work waits for
 * onMapReady, so the methods that touch the map check it for null first.
 */
package hu.wellera.lukapp.fragments;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;

import hu.wellera.lukapp.PetrolServiceType;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.StationPaymentType;
import hu.wellera.lukapp.dagger.services.LocationService;
import hu.wellera.lukapp.dagger.services.ProgressPopupService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.map.StationPin;
import hu.wellera.lukapp.map.StationPinRenderer;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.models.Station;
import hu.wellera.lukapp.models.UserLocation;
import hu.wellera.lukapp.util.UtilsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StationsFragment extends LocationFragment
        implements OnMapReadyCallback, ClusterManager.OnClusterItemClickListener<StationPin>, ClusterManager.OnClusterClickListener<StationPin> {

    /**
     * Zoom level used when the camera jumps to the last known location after location updates
     * start.
     */
    private static final float DEFAULT_ZOOM = 13f;
    /**
     * Created from bottomSheetView in onCreateView, so back handling and showChargingPoints only
     * work after the view is built.
     */
    private BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

    @BindView(R.id.bottom_sheet)
    ConstraintLayout bottomSheetView;
    @BindView(R.id.tv_filter_station_count)
    TextView tv_filter_station_count;
    @BindView(R.id.filter_btn)
    ImageView filterButton;
    @BindView(R.id.map)
    View mapView;
    @BindView(R.id.filter_payments_title)
    TextView filter_payments_title;
    @BindView(R.id.payments_layout)
    LinearLayout payments_layout;
    @BindView(R.id.include_filter_layout)
    View include_filter_view;
    @BindView(R.id.auto_fuel_button)
    View auto_fuel_button;

    /**
     * Built in initClusterManager once a map is ready; showStationsOnMap only uses it after its
     * map null check.
     */
    private ClusterManager<StationPin> clusterManager;
    /**
     * Pins keyed by station id, cleared and rebuilt on every redraw, so a station id that appears
     * twice ends up as a single pin, the later one.
     */
    private final Map<Long, StationPin> markers = new ConcurrentHashMap<>();

    private GoogleMap map;

    /**
     * Set in onCreateView before the location callback that reads it is created.
     */
    UserPreferencesService userPreferencesService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_stations, container, false);
        // Views must be bound before setUpMap and the bottom-sheet setup below, which use the
        // bound fields.
        ButterKnife.bind(this, view);
        setUpMap();
        initStationListView();
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Keeps the auto-fuel button visible only while the station sheet is hidden, so the two
        // never show at the same time.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                auto_fuel_button.setVisibility(BottomSheetBehavior.STATE_HIDDEN == newState ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Runs after the behavior exists; the sheet starts hidden, and the button is made visible
        // explicitly below.
        hideStationListView();
        userPreferencesService = getUserPreferencesService();
        locationChangeCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Fixes without a last location are ignored, so the stored user location is never
                // replaced with nothing.
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();

                float distance = getDistance(userPreferencesService.getUserLocation().toLatLng(),
                        new LatLng(location.getLatitude(), location.getLongitude()));
                // Reloads stations only when the new fix lies more than 100 from the stored
                // location, as measured by getDistance. Because the location is saved on every
                // fix, the distance is compared against the previous fix, not against the place
                // where stations were last loaded.
                if (distance > 100f) {
                    subscribeForStations();
                }
                userPreferencesService.saveUserLocation(new UserLocation(locationResult.getLastLocation()));
            }
        };
        auto_fuel_button.setVisibility(View.VISIBLE);
        payments_layout.setVisibility(View.VISIBLE);
        filter_payments_title.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads stations on each return to the screen, which also restores the filter icons from
        // saved preferences.
        subscribeForStations();
    }

    @Override
    public void showHelp() {
        List<HelpItem> helpItems = new ArrayList<>();
        helpItems.add(new HelpItem(R.string.help_station_stations, R.string.help_station_stations_descrption, null));
        helpItems.add(new HelpItem(null, R.string.help_station_station_sign_closed, R.drawable.petrol_pin_closed));
        helpItems.add(new HelpItem(null, R.string.help_station_station_sign, R.drawable.petrol_pin));
        helpItems.add(new HelpItem(null, R.string.help_station_station_sign_autofuel, R.drawable.petrol_pin_autofuel));
        helpItems.add(new HelpItem(null, R.string.help_station_station_sign_mixed, R.drawable.petrol_pin_mixed));
        helpItems.add(new HelpItem(null, R.string.help_station_group, R.drawable.cluster_icon_help));
        helpItems.add(new HelpItem(null, R.string.help_station_autofuel, R.drawable.petrol_help_icon));
        // The help content follows the screen: with the filter panel open it explains the filter
        // icons, otherwise only the filter button.
        if (isFilterViewVisible()) {
            helpItems.add(new HelpItem(null, R.string.help_station_filter_petrolTypes_desc, R.drawable.petrol_types_help));
            helpItems.add(new HelpItem(null, R.string.help_station_filter_payment_cashRegister, R.drawable.cash_register));
            helpItems.add(new HelpItem(null, R.string.help_station_filter_payment_autopay, R.drawable.autopay));
        } else {
            helpItems.add(new HelpItem(null, R.string.help_station_filter, R.drawable.filter));
        }

        getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(helpItems));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A map instance is set up once. This keeps the cluster manager and its listeners from
        // being set up twice; the new map of a recreated view replaces the old one.
        if (map == googleMap) {
            return;
        }
        map = googleMap;
        // Turns off the map toolbar so pin taps don't show navigation shortcuts.
        map.getUiSettings().setMapToolbarEnabled(false);
        initClusterManager();
        // With permission, loading, update listening and location tracking start here; without it
        // the my-location layer stays off until onLocationPermissionRequest grants it.
        if (checkRequestLocationPermission()) {
            initLocationWithPermission();
        } else {
            setMyLocationEnabled(false);
        }
    }

    @OnClick(R.id.showChargingPoints)
    public void showChargingPoints() {
        // Collapsed rather than expanded, so the list shows while part of the map stays visible.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    @OnClick(R.id.auto_fuel_button)
    public void onAutoFuelButton(){
        // The first nearby station is opened. If none is near, the station list is shown.
        for (Station station : stations) {
            if (isUserCloseToStation(station)){
                openStation(station);
                return;
            }
        }
        showChargingPoints();
    }

    @OnClick(R.id.filter_btn)
    public void showFilterView() {
        include_filter_view.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.filter_close)
    public void hideFilterView() {
        include_filter_view.setVisibility(View.GONE);
    }

    private boolean isFilterViewVisible() {
        return include_filter_view.getVisibility() == View.VISIBLE;
    }

    private boolean isStationListVisible() {
        // Any state other than hidden, collapsed included, counts as visible for back handling.
        return bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    @OnClick({
            R.id.petrol_top95,
            R.id.petrol_topExtra,
            R.id.petrol_topDiesel,
            R.id.petrol_topExtraDiesel,
            R.id.petrol_lpg,
            R.id.electricity,
            R.id.petrol_Ad,
    })
    public void petrolTypeFilter(View view) {
        // This list holds the fuel types the user has switched off; a dimmed icon (alpha below 1)
        // means its type is in it.
        List<PetrolServiceType> filteredPetrolServices = getUserPreferencesService().getFilteredOutPetrolServices();
        PetrolServiceType type = stationServiceTypes.get(view.getId());

        ImageView imageView = getView().findViewById(view.getId());
        // A dimmed icon means the tap switches the type back on; a full-alpha icon means the tap
        // switches it off.
        boolean enable = imageView.getAlpha() != 1;
        // Stops the last remaining type from being switched off. Example: with 7 types and 6
        // already off, tapping the last bright icon gives 7 == 6 + 1, so an alert is shown and
        // nothing is saved.
        if (!enable && stationServiceTypes.size() ==  filteredPetrolServices.size() + 1) {
            getBaseActivity().showInfoAlert(getString(R.string.station_services_filtered_out_all), (dialog, which) -> {}, null);
            return;
        }

        if (enable && filteredPetrolServices.contains(type)) {
            filteredPetrolServices.remove(filteredPetrolServices.indexOf(type));
        } else {
            filteredPetrolServices.add(type);
        }
        // The icon alpha is updated before the list is saved, and the stations are re-filtered
        // from the already loaded set, not fetched again.
        enableDisableFilterTypeIcon(imageView, enable);
        getUserPreferencesService().saveFilteredOutPetrolServices(filteredPetrolServices);
        filterOutStationsAndShow();
    }

    @OnClick({
            R.id.cashRegister,
            R.id.auto_payment
    })
    public void stationPaymentTypeFilter(View view) {
        // Same toggle rules as petrolTypeFilter, applied to payment types and their own stored
        // list.
        List<StationPaymentType> filteredStationPaymentTypes = getUserPreferencesService().getFilteredStationPaymentTypes();

        // reset a stored filter list that holds more entries than there are payment types
        if (filteredStationPaymentTypes.size() > stationPaymentTypes.size()) {
            filteredStationPaymentTypes.clear();
            getUserPreferencesService().saveFilteredStationPaymentTypes(filteredStationPaymentTypes);
        }
        StationPaymentType type = stationPaymentTypes.get(view.getId());

        ImageView imageView = getView().findViewById(view.getId());
        boolean enable = imageView.getAlpha() != 1;
        // Blocks switching off the last payment type still shown, e.g. 2 types with 1 already off
        // gives 2 == 1 + 1.
        if (!enable && stationPaymentTypes.size() == filteredStationPaymentTypes.size() + 1) {
            getBaseActivity().showInfoAlert(getString(R.string.station_payment_types_filtered_out_all), (dialog, which) -> {}, null);
            return;
        }

        if (enable && filteredStationPaymentTypes.contains(type)) {
            filteredStationPaymentTypes.remove(filteredStationPaymentTypes.indexOf(type));
        } else {
            filteredStationPaymentTypes.add(type);
        }
        enableDisableFilterTypeIcon(imageView, enable);
        getUserPreferencesService().saveFilteredStationPaymentTypes(filteredStationPaymentTypes);
        filterOutStationsAndShow();
    }

    /**
     * Dims each fuel-type icon whose type is stored as filtered out and shows the rest at full
     * alpha, so the icons match the saved preferences.
     */
    private void restorePetrolTypesIconsState(){
        List<PetrolServiceType> filteredPetrolServices = getUserPreferencesService().getFilteredOutPetrolServices();
        for (Map.Entry<Integer, PetrolServiceType> item: stationServiceTypes.entrySet()) {
            enableDisableFilterTypeIcon(getView().findViewById(item.getKey()), !filteredPetrolServices.contains(item.getValue()));
        }
    }

    /**
     * Same as restorePetrolTypesIconsState for the payment-type icons.
     */
    private void restoreStationPaymentTypes(){
        List<StationPaymentType> filteredPaymentTypes = getUserPreferencesService().getFilteredStationPaymentTypes();
        for (Map.Entry<Integer, StationPaymentType> item: stationPaymentTypes.entrySet()) {
            enableDisableFilterTypeIcon(getView().findViewById(item.getKey()), !filteredPaymentTypes.contains(item.getValue()));
        }
    }

    private void enableDisableFilterTypeIcon(ImageView view, boolean enable) {
        // Alpha is the only record of an icon's on or off state that the toggle handlers read
        // back, so 1 and 0.3 must stay distinct.
        view.setAlpha(enable ? 1 : 0.3f);
    }

    private void filterOutStationsAndShow() {
        // The progress bar stays up through the list, map and camera updates and is dismissed at
        // the end if the service is available.
        getBaseActivity().getProgressPopupService().showProgressBar(getBaseActivity());
        // The filter button switches to its highlighted icon whenever the preferences report an
        // active filter.
        filterButton.setImageResource(getUserPreferencesService().isFilterActive() ? R.drawable.filter_on : R.drawable.filter);
        List<Station> filteredStations = filterStationServices();
        tv_filter_station_count.setText(getString(R.string.filtering_station_count, filteredStations.size()));
        updateStationListView(filteredStations);
        showStationsOnMap(filteredStations);
        moveCameraToShowNearestOpenStation(filteredStations);
        ProgressPopupService popupService = getBaseActivity().getProgressPopupService();
        if (null != popupService) {
            popupService.dismissProgressBar();
        }
    }

    private void moveCameraToShowNearestOpenStation(List<Station> stations) {
        // Before the map is ready there is no camera to move, as showStationsOnMap draws no pins
        // then either.
        if (null == map) {
            return;
        }
        LatLng userLocation = userPreferencesService.getUserLocation().toLatLng();
        LatLng nearestStation = getNearestStation(stations, userLocation);

        // Frames both the user and the nearest filtered station. Padding is 20% of the map width,
        // e.g. 1080 px wide gives (int) 216 px on each side.
        LatLngBounds bounds = LatLngBounds.builder().include(userLocation).include(nearestStation).build();
        int width = mapView.getMeasuredWidth();
        int height = mapView.getMeasuredHeight();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, (int) (width * 0.2)));
    }

    private void initClusterManager() {
        clusterManager = new ClusterManager<>(getActivity(), map);
        // Routing camera-idle and marker clicks through the cluster manager lets it re-cluster
        // after each pan or zoom and dispatch taps to the cluster and item listeners below.
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Point screenSize = UtilsHelper.getScreenSize(getContext());
        // Clusters only pins within the visible area, sized to the screen in pixels.
        clusterManager.setAlgorithm(new NonHierarchicalViewBasedAlgorithm(screenSize.x, screenSize.y));
        StationPinRenderer renderer = new StationPinRenderer(getContext(), map, clusterManager);
        // Two or more nearby pins already form a cluster icon.
        renderer.setMinClusterSize(2);
        clusterManager.setRenderer(renderer);
    }

    @Override
    void onLocationPermissionRequest(Boolean permissionGiven) {
        // A denied permission is only logged; the map keeps working without the location layer.
        if (permissionGiven) {
            initLocationWithPermission();
        } else {
            getLogService().logInfo(this, "Access fine location permission not granted");
        }
    }

    @Override
    public boolean onClusterClick(Cluster<StationPin> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Builds bounds around every pin in the cluster so the camera zooms in far enough to split
        // it.
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        try {
            // newLatLngBounds with padding only can throw when the map has not been laid out yet,
            // so failures are logged instead of crashing.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            getLogService().logException("Unable to animate camera", e);
        }
        // Returning true consumes the tap, so the map's default marker handling does not run for
        // cluster icons.
        return true;
    }

    @Override
    public boolean onClusterItemClick(StationPin stationPin) {
        openStation(stationPin.getStation());
        // Returning false lets the map's default marker behavior run after the station opens.
        return false;
    }

    private void initLocationWithPermission() {
        // Does nothing until onMapReady has stored a map; onMapReady calls this again once
        // permission is known.
        if (null != map) {
            subscribeForStations();
            addStationUpdateListener();
            setMyLocationEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);

            if (getLocationService().isGpsEnabled()) {
                // Continuous updates feed locationChangeCallback, while the one-off last known
                // location below only centers the camera at DEFAULT_ZOOM.
                getLocationService().startLocationUpdates(locationChangeCallback);
                getLocationService().getLastKnownLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude()), DEFAULT_ZOOM));
                    }
                });
            } else {
                // Without GPS no updates start; a snackbar warns the user for 5000.
                getSnackbarService().showError(getBaseActivity().getRootView(), getActivity().getString(R.string.gps_turned_off_warning), 5000);
            }
        }
    }

    private void setUpMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs asynchronously once the map is available.
        mapFragment.getMapAsync(this);
    }

    private void setMyLocationEnabled(boolean enabled) {
        // The my-location layer is only toggled when location permission is actually granted.
        if (map != null && LocationService.isLocationPermissionsGranted(getContext())) {
            map.setMyLocationEnabled(enabled);
        }
        // Tapping the my-location button also reloads stations around the last known location;
        // returning false keeps the default recentering.
        map.setOnMyLocationButtonClickListener(() -> {
            getLocationService().getLastKnownLocation(new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                   subscribeForStations();
                }
            });
            return false;
        });
    }

    private void subscribeForStations() {
        // Fetches stations around the stored user location with a progress bar and shared error
        // handling; the subscription is registered with the activity.
        getBaseActivity().addSubscription(getBaseActivity().buildSubscription(getStationService().getStationsFromUserLastLocation())
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(stationList -> runOnUiThread(() -> {
                    // Icons are restored from preferences before filtering so their alpha matches
                    // the saved filters the handlers read later.
                    restorePetrolTypesIconsState();
                    restoreStationPaymentTypes();
                    stations = stationList;
                    filterOutStationsAndShow();
                }))
                .build());
    }

    private void addStationUpdateListener() {
        // Listens for update notifications and reloads the full station list only when the flag is
        // true.
        getBaseActivity().addSubscription(getBaseActivity().buildSubscription(getStationService().addStationsUpdateListener())
                .doOnNext(updated -> runOnUiThread(() -> {
                    if (updated) {
                        subscribeForStations();
                    }
                }))
                .build());
    }

    private void showStationsOnMap(List<Station> stations) {
        if (null == map || null == stations) {
            return;
        }

        // Clearing and refilling happens on the UI thread because cluster markers are map objects.
        getActivity().runOnUiThread(() -> {
            clusterManager.clearItems();
            clusterManager.getClusterMarkerCollection().clear();
            markers.clear();

            for (Station station : stations) {
                markers.put(station.getId(), new StationPin(station));
            }

            clusterManager.addItems(markers.values());
            // cluster() is required for the renderer to redraw after the items change.
            clusterManager.cluster();
        });
    }

    private LatLng getNearestStation(List<Station> stations, LatLng userLatLng) {
        // Returns the position of the station closest to userLatLng by LocationService distance;
        // stations tied at the same distance keep the first one found.
        LatLng nearest = new LatLng(0f, 0f);
        double nearestDistance = Double.MAX_VALUE;
        for (Station station : stations) {
            double distance = getLocationService().getDistance(new LatLng(station.getLat(), station.getLon()), userLatLng);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = new LatLng(station.getLat(), station.getLon());
            }
        }
        return nearest;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the filter panel and station list together and is consumed; only when both
        // are closed does it go to the parent.
        if (isFilterViewVisible() || isStationListVisible()) {
            hideFilterView();
            hideStationListView();
            return true;
        }
        return super.onBackPressed();
    }

    private void hideStationListView() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
