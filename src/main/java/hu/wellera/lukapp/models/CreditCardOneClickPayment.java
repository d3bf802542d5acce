/*
 * Pairs a card id with whether that card is chosen for one-click payment; both fields default to 0
 * and false, and there is no other logic.
 */
package hu.wellera.lukapp.models;

public class CreditCardOneClickPayment {

    private int creditCardId;
    private boolean isChosen;

    public int getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(int creditCardId) {
        this.creditCardId = creditCardId;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

}
