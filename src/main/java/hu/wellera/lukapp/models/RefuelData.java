/*
 * Holds the details of one refuel: nested FuelingData, currency, start and finish times as text,
 * liters, amounts and prices, product, station and user ids, transaction id and state, discount
 * rate and saved money. isRefuelDataValid judges validity only from the nested FuelingData price.
 * PaymentStatus.hasDiscount reads discountRate from here, and toString renders every field as
 * JSON-style text.
 */
package hu.wellera.lukapp.models;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class RefuelData {

    /**
     * Nullable; isRefuelDataValid returns false while it is unset.
     */
    private FuelingData fuelingData;

    private String currency;

    /**
     * Both timestamps stay as unparsed strings; nothing here checks their format or order.
     */
    private String fuelingFinishedAt;

    private String fuelingStartAt;

    private Double liter;

    private Double paidAmount;

    private Double price;

    private Double pricePerLiter;

    private String productName;

    /**
     * Primitive int, so an unset station id reads as 0, not null; the same holds for userId.
     */
    private int stationId;

    private String transactionId;

    private String transactionState;

    private int userId;

    /**
     * Boxed so that absence can be told apart: null makes PaymentStatus.hasDiscount false, while 0
     * makes it true.
     */
    private Integer discountRate;

    private Integer savedMoney;

    public FuelingData getFuelingData() {
        return fuelingData;
    }

    public void setFuelingData(FuelingData fuelingData) {
        this.fuelingData = fuelingData;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFuelingFinishedAt() {
        return fuelingFinishedAt;
    }

    public String getFuelingStartAt() {
        return fuelingStartAt;
    }

    public Double getLiter() {
        return liter;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPricePerLiter() {
        return pricePerLiter;
    }

    public String getProductName() {
        return productName;
    }

    public int getStationId() {
        return stationId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public int getUserId() {
        return userId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFuelingFinishedAt(String fuelingFinishedAt) {
        this.fuelingFinishedAt = fuelingFinishedAt;
    }

    public void setFuelingStartAt(String fuelingStartAt) {
        this.fuelingStartAt = fuelingStartAt;
    }

    public void setLiter(Double liter) {
        this.liter = liter;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPricePerLiter(Double pricePerLiter) {
        this.pricePerLiter = pricePerLiter;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionState(String transactionState) {
        this.transactionState = transactionState;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Integer discountRate) {
        this.discountRate = discountRate;
    }

    public Integer getSavedMoney() {
        return savedMoney;
    }

    public void setSavedMoney(Integer savedMoney) {
        this.savedMoney = savedMoney;
    }

    /**
     * Requires a nested FuelingData whose actualPrice is present and strictly positive: a price of
     * 0.0 or below gives false, as does a null price or a null FuelingData. The order matters,
     * because each null test runs before the comparison unboxes the value, which would throw on
     * null. The outer price, paidAmount and liter fields play no part.
     */
    public boolean isRefuelDataValid(){
        return fuelingData != null
                && fuelingData.getActualPrice() != null
                && fuelingData.getActualPrice() > 0;
    }

    /**
     * paidAmount appears under the key paid_amount, unlike the other keys, which match their field
     * names.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.JSON_STYLE)
                .append("fuelingData", fuelingData)
                .append("currency", currency)
                .append("fuelingFinishedAt", fuelingFinishedAt)
                .append("fuelingStartAt", fuelingStartAt)
                .append("liter", liter)
                .append("paid_amount", paidAmount)
                .append("price", price)
                .append("pricePerLiter", pricePerLiter)
                .append("productName", productName)
                .append("stationId", stationId)
                .append("transactionId", transactionId)
                .append("transactionState", transactionState)
                .append("userId", userId)
                .append("discountRate", discountRate)
                .append("savedMoney", savedMoney)
                .toString();
    }
}
