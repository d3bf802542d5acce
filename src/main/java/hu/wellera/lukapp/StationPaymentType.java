package hu.wellera.lukapp;

import hu.wellera.lukapp.models.Station;

/**
 * Payment types of the station filter, named after the Station flags they read. Stored by name
 * in the preferences.
 */
public enum StationPaymentType {
    openCashRegister,
    openAutoFuel;

    /**
     * True when the station's flag for this payment type is "I".
     */
    public boolean hasService(Station station) {
        switch (this) {
            case openCashRegister:
                return station.isOpenCashRegister();
            case openAutoFuel:
                return "I".equals(station.getOpenAutoFuel());
            default:
                return false;
        }
    }
}
