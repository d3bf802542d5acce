/*
 * Holds the state of a payment: ids, amounts, timing, product and state strings, UI texts, a
 * nested RefuelData and discount code data. hasDiscount reads through the nested RefuelData.
 * toString prints everything as JSON-style text through ToStringBuilder, including the nested
 * objects.
 */
package hu.wellera.lukapp.models;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PaymentStatus {

    private String id;

    /**
     * Integer, while remainingAmount and returnedAmount are Double, so mixing them in arithmetic
     * needs explicit handling of the boxed types.
     */
    private Integer liftedAmount;

    private String paymentTime;

    private String productType;

    /**
     * May be null; hasDiscount checks for that before reading its discount rate.
     */
    private RefuelData refuelData;

    private Double remainingAmount;

    private Double returnedAmount;

    private String simplePayId;

    private String state;

    private String uiProductName;

    private String uiErrorMessage;

    private Discount discountCodeData;

    public String getId() {
        return id;
    }

    public Integer getLiftedAmount() {
        return liftedAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getProductType() {
        return productType;
    }

    public RefuelData getRefuelData() {
        return refuelData;
    }

    public Double getRemainingAmount() {
        return remainingAmount;
    }

    public Double getReturnedAmount() {
        return returnedAmount;
    }

    public String getSimplePayId() {
        return simplePayId;
    }

    public String getState() {
        return state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiftedAmount(Integer liftedAmount) {
        this.liftedAmount = liftedAmount;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRefuelData(RefuelData refuelData) {
        this.refuelData = refuelData;
    }

    public void setRemainingAmount(Double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setReturnedAmount(Double returnedAmount) {
        this.returnedAmount = returnedAmount;
    }

    public void setSimplePayId(String simplePayId) {
        this.simplePayId = simplePayId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUiProductName() {
        return uiProductName;
    }

    public void setUiProductName(String uiProductName) {
        this.uiProductName = uiProductName;
    }

    public String getUiErrorMessage() {
        return uiErrorMessage;
    }

    public void setUiErrorMessage(String uiErrorMessage) {
        this.uiErrorMessage = uiErrorMessage;
    }

    /**
     * True only when the nested RefuelData exists and its discountRate is non-null. A rate of 0
     * still counts, while a missing RefuelData gives false. discountCodeData is not consulted.
     */
    public boolean hasDiscount(){
        return refuelData != null && refuelData.getDiscountRate() != null;
    };

    public Discount getDiscountCodeData() {
        return discountCodeData;
    }

    public void setDiscountCodeData(Discount discountCodeData) {
        this.discountCodeData = discountCodeData;
    }

    /**
     * Several JSON keys differ from the field names (RefuelDataObject, UIproductName,
     * UIErrorMessage, DiscountCodeData), so anything reading this output must use these keys;
     * nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.JSON_STYLE).
                append("id", id)
                .append("liftedAmount", liftedAmount)
                .append("paymentTime", paymentTime)
                .append("productType", productType)
                .append("RefuelDataObject", refuelData)
                .append("remainingAmount", remainingAmount)
                .append("returnedAmount", returnedAmount)
                .append("simplePayId", simplePayId)
                .append("state", state)
                .append("UIproductName", uiProductName)
                .append("UIErrorMessage", uiErrorMessage)
                .append("DiscountCodeData", discountCodeData)
                .toString();
    }
}
