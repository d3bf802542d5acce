/*
 * Carries a single payment URL string with plain accessors; it stays null until set.
 */
package hu.wellera.lukapp.models;

public class SimplePayPaymentV2Response {
    private String simplePayURL;

    public String getSimplePayURL() {
        return simplePayURL;
    }

    public void setSimplePayURL(String simplePayURL) {
        this.simplePayURL = simplePayURL;
    }
}
