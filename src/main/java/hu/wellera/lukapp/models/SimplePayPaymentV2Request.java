/*
 * Carries two nullable Integer amounts, a total and a maximum per token, with plain accessors;
 * either stays null until set.
 */
package hu.wellera.lukapp.models;

public class SimplePayPaymentV2Request {

    private Integer amount;
    private Integer maxAmountPerToken;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getMaxAmountPerToken() {
        return maxAmountPerToken;
    }

    public void setMaxAmountPerToken(Integer maxAmountPerToken) {
        this.maxAmountPerToken = maxAmountPerToken;
    }
}
