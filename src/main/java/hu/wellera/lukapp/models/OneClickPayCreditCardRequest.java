/*
 * Holds the three values of a one-click charge: the saved card's numeric id, the payment id kept
 * as text, and the amount. It has setters only, and each field stays null until its setter runs.
 */
package hu.wellera.lukapp.models;

/**
 * Pays an existing payment with a saved card.
 */
public class OneClickPayCreditCardRequest {

    private Integer creditCardId;
    private String paymentId;
    private Integer amount;

    public OneClickPayCreditCardRequest() {
    }

    public void setCreditCardId(Integer creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
