/*
 * Serializable bean of string fields for a payment request. Each field starts as the empty string,
 * so a getter returns that rather than null until its setter stores something else. Besides plain
 * accessors, getDisplayablePrices_CURRENCY turns the stored currency code into a label for
 * display.
 */
package hu.wellera.lukapp.models;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class SimplePayPaymentRequest implements Serializable {

    /**
     * Setters accept any value, null included; the empty-string start only covers fields never
     * set.
     */
    private String order_HASH = "";
    private String merchant = "";

    private String order_REF = "";
    private String order_DATE = "";
    private String order_PNAME = "";
    private String order_PCODE = "";
    private String order_PRICE = "";
    private String order_QTY = "";
    private String order_VAT = "";

    private String prices_CURRENCY = "";
    private String order_TIMEOUT = "";
    private String timeout_URL = "";
    private String back_REF = "";


    public String getOrder_HASH() {
        return order_HASH;
    }

    public void setOrder_HASH(String order_HASH) {
        this.order_HASH = order_HASH;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getOrder_REF() {
        return order_REF;
    }

    public void setOrder_REF(String order_REF) {
        this.order_REF = order_REF;
    }

    public String getOrder_DATE() {
        return order_DATE;
    }

    public void setOrder_DATE(String order_DATE) {
        this.order_DATE = order_DATE;
    }

    public String getOrder_PNAME() {
        return order_PNAME;
    }

    public void setOrder_PNAME(String order_PNAME) {
        this.order_PNAME = order_PNAME;
    }

    public String getOrder_PCODE() {
        return order_PCODE;
    }

    public void setOrder_PCODE(String order_PCODE) {
        this.order_PCODE = order_PCODE;
    }

    public String getOrder_PRICE() {
        return order_PRICE;
    }

    public void setOrder_PRICE(String order_PRICE) {
        this.order_PRICE = order_PRICE;
    }

    public String getOrder_QTY() {
        return order_QTY;
    }

    public void setOrder_QTY(String order_QTY) {
        this.order_QTY = order_QTY;
    }

    public String getOrder_VAT() {
        return order_VAT;
    }

    public void setOrder_VAT(String order_VAT) {
        this.order_VAT = order_VAT;
    }

    public String getPrices_CURRENCY() {
        return prices_CURRENCY;
    }


    /**
     * Maps the stored code to a display label. Blank gives Ft, and HUF or EUR in any letter case
     * give Ft or €. Any other value comes back unchanged, so USD stays USD.
     */
    public String getDisplayablePrices_CURRENCY() {

        // Commons Lang isBlank treats null, the empty string and whitespace-only text as blank, so
        // all three show as Ft.
        if (StringUtils.isBlank(prices_CURRENCY)) {
            return "Ft";
        }

        if ("huf".equalsIgnoreCase(prices_CURRENCY)) {
            // This branch runs only when the whole value equals huf ignoring case, so lowercasing
            // then replacing yields exactly Ft: HUF becomes huf, then Ft.
            return prices_CURRENCY.toLowerCase().replace("huf", "Ft");
        }
        if ("eur".equalsIgnoreCase(prices_CURRENCY)) {
            // Same pattern as the branch above: Eur becomes eur, then €.
            return prices_CURRENCY.toLowerCase().replace("eur", "€");
        }

        return prices_CURRENCY;
    }

    public void setPrices_CURRENCY(String prices_CURRENCY) {
        this.prices_CURRENCY = prices_CURRENCY;
    }

    public String getOrder_TIMEOUT() {
        return order_TIMEOUT;
    }

    public void setOrder_TIMEOUT(String order_TIMEOUT) {
        this.order_TIMEOUT = order_TIMEOUT;
    }

    public String getTimeout_URL() {
        return timeout_URL;
    }

    public void setTimeout_URL(String timeout_URL) {
        this.timeout_URL = timeout_URL;
    }

    public String getBack_REF() {
        return back_REF;
    }

    public void setBack_REF(String back_REF) {
        this.back_REF = back_REF;
    }
}
