package hu.wellera.lukapp.models;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A discount coupon of the user: how many are left, what each is worth per litre and until when
 * it can be used.
 */
public class Coupon {

    private String name;
    private Integer quantity;
    private Date expiryDate;
    private String discountValue;
    private String icon;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Null when the coupon does not expire.
     */
    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The expiry day in the locale's long date style, for example "December 31, 2025" in English.
     * Empty when there is no expiry date.
     */
    public String getLocalizedExpiryDate(Locale locale) {
        if (expiryDate == null) {
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.LONG, locale).format(expiryDate);
    }
}
