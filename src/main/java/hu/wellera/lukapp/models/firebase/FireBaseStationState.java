package hu.wellera.lukapp.models.firebase;

/**
 * One entry of the Firebase node stationStates, keyed by station. The entries are only collected
 * into a list, so no property is mapped.
 */
public class FireBaseStationState {

    public FireBaseStationState() {
    }
}
