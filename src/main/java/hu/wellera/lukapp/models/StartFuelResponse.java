package hu.wellera.lukapp.models;

/**
 * The payment the backend opened for a manual fueling, and its currency (HUF, EUR).
 */
public class StartFuelResponse {

    private Long paymentId;
    private String currency;

    public Long getPaymentId() {
        return paymentId;
    }

    public String getCurrency() {
        return currency;
    }
}
