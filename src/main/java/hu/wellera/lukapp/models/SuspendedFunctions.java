/*
 * Holds three boolean flags, for auto-fuel, discount codes and fuel card, each false on a new
 * instance until its setter runs; the class adds no logic beyond plain accessors.
 */
package hu.wellera.lukapp.models;

public class SuspendedFunctions {
    private boolean autofuel;
    private boolean discountCodes;
    private boolean fuelcard;

    public boolean isAutofuel() {
        return autofuel;
    }

    public void setAutofuel(boolean autofuel) {
        this.autofuel = autofuel;
    }

    public boolean isDiscountCodes() {
        return discountCodes;
    }

    public void setDiscountCodes(boolean discountCodes) {
        this.discountCodes = discountCodes;
    }

    public boolean isFuelcard() {
        return fuelcard;
    }

    public void setFuelcard(boolean fuelcard) {
        this.fuelcard = fuelcard;
    }
}
