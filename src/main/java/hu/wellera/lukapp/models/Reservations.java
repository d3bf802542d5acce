/*
 * Holds a payment request, whether the flow is a card registration, and an order reference string.
 */
package hu.wellera.lukapp.models;

public class Reservations {

    private SimplePayPaymentRequest paymentRequest;

    private boolean cardRegistration;

    /**
     * The field name keeps its underscore, and the getOrder_REF and setOrder_REF pair follows it.
     */
    private String order_REF;

    public boolean isCardRegistration() {
        return cardRegistration;
    }

    public void setCardRegistration(boolean cardRegistration) {
        this.cardRegistration = cardRegistration;
    }

    /**
     * Negation of cardRegistration, which defaults to false, so a fresh instance returns true
     * here.
     */
    public boolean isNotCardRegistration() {
        return !cardRegistration;
    }

    public String getOrder_REF() {
        return order_REF;
    }

    public void setOrder_REF(String order_REF) {
        this.order_REF = order_REF;
    }

    public SimplePayPaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public void setPaymentRequest(SimplePayPaymentRequest paymentRequest) {
        this.paymentRequest = paymentRequest;
    }

    public long getPaymentId() {
        return 12345L;
    }
}
