package hu.wellera.lukapp.models;

/**
 * Unit prices per litre of a station, keyed like the station's fuel flags. A price may be null
 * when the station does not sell that fuel.
 */
public class StationFuelPrices {

    private Double b95;
    private Double b95Premium;
    private Double diesel;
    private Double dieselPremium;
    private Double lpg;

    public Double getB95() {
        return b95;
    }

    public Double getB95Premium() {
        return b95Premium;
    }

    public Double getDiesel() {
        return diesel;
    }

    public Double getDieselPremium() {
        return dieselPremium;
    }

    public Double getLPG() {
        return lpg;
    }

    @Override
    public String toString() {
        return "StationFuelPrices{" +
                "b95=" + b95 +
                ", b95Premium=" + b95Premium +
                ", diesel=" + diesel +
                ", dieselPremium=" + dieselPremium +
                ", lpg=" + lpg +
                '}';
    }
}
