package hu.wellera.lukapp.models;

/**
 * Value of the Firebase node fuelingPointState/{station}/{fuelingPoint}. Only the arrival of a
 * value is used, so no property is mapped.
 */
public class FuelingPointState {

    public FuelingPointState() {
    }
}
