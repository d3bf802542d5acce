package hu.wellera.lukapp;

import hu.wellera.lukapp.models.Station;

/**
 * Fuel types of the station filter. Stored by name in the preferences, so the constant names must
 * not change.
 */
public enum PetrolServiceType {
    top95,
    top95Extra,
    topDiesel,
    topExtraDiesel,
    lpg,
    adBlue;

    private static final String AVAILABLE = "I";

    /**
     * True when the station's flag for this fuel type is "I", as the station screen reads them.
     */
    public boolean hasService(Station station) {
        switch (this) {
            case top95:
                return AVAILABLE.equals(station.getB95());
            case top95Extra:
                return AVAILABLE.equals(station.getB95Premium());
            case topDiesel:
                return AVAILABLE.equals(station.getDiesel());
            case topExtraDiesel:
                return AVAILABLE.equals(station.getDieselPremium());
            case lpg:
                return AVAILABLE.equals(station.getLpg());
            case adBlue:
                return AVAILABLE.equals(station.getAdBlue());
            default:
                return false;
        }
    }
}
