/*
 * Holds a payment card for display and exchange: id, masked number, expiry, brand, auto-pay choice
 * and token limits. Auto-pay is stored as the flag strings "I" and "N". isAutoPayEnabled is true
 * only for "I", so null or any other value counts as off. getCreditCardExpDateInDisplayFormat
 * turns a stored yyyy-MM-dd expiry into MM/yy for display.
 */
package hu.wellera.lukapp.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents a credit card entity
 *
 */
public class CreditCard {

    public static final String AUTOPAYMENT_ON = "I";
    public static final String AUTOPAYMENT_OFF = "N";

    private Integer creditCardId;
    private String creditCardMask;
    private String creditCardExpDate;
    /**
     * Shown as "???" until a brand is set.
     */
    private String brand = "???";
    private boolean newCard = false;
    private String chosenForAutoPay;
    /**
     * A second auto-pay flag kept beside chosenForAutoPay; this class only stores and returns it.
     */
    private String originalAutoPay;
    private Integer maxAmountPerToken;
    private boolean saved;
    /**
     * Has no setter; it is true only when the three-argument constructor passes true.
     */
    private boolean isSavable = false;
    private Integer tokensLeft;

    public CreditCard() {
    }

    /**
     * Constructor for a stored card; newCard keeps its false default.
     */
    public CreditCard(Integer creditCardId, String creditCardMask, String creditCardExpDate) {
        this.creditCardId = creditCardId;
        this.creditCardMask = creditCardMask;
        this.creditCardExpDate = creditCardExpDate;
    }

    /**
     * Constructor for a card being added; it leaves id and expiry null.
     */
    public CreditCard(String creditCardMask, boolean newCard, boolean isSavable) {
        this.creditCardMask = creditCardMask;
        this.newCard = newCard;
        this.isSavable = isSavable;
    }

    public Integer getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(Integer creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getCreditCardMask() {
        return creditCardMask;
    }

    public void setCreditCardMask(String creditCardMask) {
        this.creditCardMask = creditCardMask;
    }

    public String getCreditCardExpDate() {
        return creditCardExpDate;
    }

    /**
     * Converts the expiry for display, for example "2026-12-31" to "12/26". A blank value, or one
     * that fails to parse such as "12/26", is returned unchanged.
     */
    public String getCreditCardExpDateInDisplayFormat() {
        if (!StringUtils.isBlank(creditCardExpDate)) {
            // Here the date comes in this fixed format: yyyy-MM-dd, for example: 2026-12-31
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date oldDate = oldFormat.parse(creditCardExpDate);

                // Here we convert it to this format: MM/yy, for example: 12/26
                SimpleDateFormat newFormat = new SimpleDateFormat("MM/yy");
                return newFormat.format(oldDate);
            } catch (ParseException e) {
                // nothing to do here
            }
        }

        return creditCardExpDate;
    }

    public void setCreditCardExpDate(String creditCardExpDate) {
        this.creditCardExpDate = creditCardExpDate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isNewCard() {
        return newCard;
    }

    public void setNewCard(boolean newCard) {
        this.newCard = newCard;
    }

    public String getChosenForAutoPay() {
        return chosenForAutoPay;
    }

    public void setChosenForAutoPay(String chosenForAutoPay) {
        this.chosenForAutoPay = chosenForAutoPay;
    }

    public boolean isAutoPayEnabled() {
        // Constant-first equals, so a null choice gives false rather than an exception.
        return AUTOPAYMENT_ON.equals(chosenForAutoPay);
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setOriginalAutoPay(String originalAutoPay) {
        this.originalAutoPay = originalAutoPay;
    }

    public String getOriginalAutoPay() {
        return originalAutoPay;
    }

    public Integer getMaxAmountPerToken() {
        return this.maxAmountPerToken;
    }

    public void setMaxAmountPerToken(Integer maxAmountPerToken) {
        this.maxAmountPerToken = maxAmountPerToken;
    }

    public boolean isSavable() {
        return isSavable;
    }

    public Integer getTokensLeft() {
        return tokensLeft;
    }

    public void setTokensLeft(Integer tokensLeft) {
        this.tokensLeft = tokensLeft;
    }

}
