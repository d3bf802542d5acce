package hu.wellera.lukapp.models;

/**
 * The small payment the backend opens to register a card. The payment id comes as text and is
 * turned into a number by the caller.
 */
public class RegisterCardResponse {

    private String paymentId;
    private Integer price;
    private String currency;

    public String getPaymentId() {
        return paymentId;
    }

    public Integer getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
