package hu.wellera.lukapp.models;

/**
 * The backend's reading of the SimplePay back URL. status "WAITING_FOR_CONFIRMATION" or
 * "SUCCESSFUL" means the payment went through.
 */
public class SimplepayV2Reply {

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
