package hu.wellera.lukapp.models;

/**
 * Reply to a one-click or autopay charge. status "UNSUCCESSFUL" means the charge failed at once;
 * otherwise the final state arrives through the payment status in Firebase.
 */
public class PayWithOneClickResponse {

    private Long paymentId;
    private String simplePayTransactionId;
    private String status;

    public Long getPaymentId() {
        return paymentId;
    }

    public String getSimplePayTransactionId() {
        return simplePayTransactionId;
    }

    public String getStatus() {
        return status;
    }
}
