/*
 * Summary of a user's discount-code status. It holds live and total code counts, the current code
 * value, the next code's value, icon and type, and the period the codes count over. The next type
 * defaults to BASE, while the period has no default and can be null. The nested enums give the
 * allowed type and period values, and toString lists every field.
 */
package hu.wellera.lukapp.models;

/**
 * This class represents a discount code
 *
 */
public class Discount {

    private long liveDiscountCode;

    private int allDiscountCode;

    private int discountCodeValue;

    private int nextDiscountCodeValue;

    private String nextDiscountCodeIcon;

    /**
     * BASE applies after the no-argument constructor until a setter runs; the full constructor
     * replaces it with whatever it is given, including null.
     */
    private DiscountCodeType nextDiscountCodeType = DiscountCodeType.BASE;

    private DiscountCodePeriod discountCodesPeriod;

    public Discount() {
    }

    /**
     * Sets every field from its arguments; note the parameter discountCodePeriod fills the field
     * discountCodesPeriod.
     */
    public Discount(long liveDiscountCode, int allDiscountCode, int discountCodeValue, int nextDiscountCodeValue, String nextDiscountCodeIcon, DiscountCodeType nextDiscountCodeType, DiscountCodePeriod discountCodePeriod) {
        this.liveDiscountCode = liveDiscountCode;
        this.allDiscountCode = allDiscountCode;
        this.discountCodeValue = discountCodeValue;
        this.nextDiscountCodeValue = nextDiscountCodeValue;
        this.nextDiscountCodeIcon = nextDiscountCodeIcon;
        this.nextDiscountCodeType = nextDiscountCodeType;
        this.discountCodesPeriod = discountCodePeriod;
    }

    public long getLiveDiscountCode() {
        return liveDiscountCode;
    }

    public void setLiveDiscountCode(long liveDiscountCode) {
        this.liveDiscountCode = liveDiscountCode;
    }

    public int getAllDiscountCode() {
        return allDiscountCode;
    }

    public void setAllDiscountCode(int allDiscountCode) {
        this.allDiscountCode = allDiscountCode;
    }

    public DiscountCodePeriod getDiscountCodesPeriod() {
        return discountCodesPeriod;
    }

    public void setDiscountCodesPeriod(DiscountCodePeriod discountCodesPeriod) {
        this.discountCodesPeriod = discountCodesPeriod;
    }

    public int getDiscountCodeValue() {
        return discountCodeValue;
    }

    public void setDiscountCodeValue(int discountCodeValue) {
        this.discountCodeValue = discountCodeValue;
    }

    public int getNextDiscountCodeValue() {
        return nextDiscountCodeValue;
    }

    public void setNextDiscountCodeValue(int nextDiscountCodeValue) {
        this.nextDiscountCodeValue = nextDiscountCodeValue;
    }

    public String getNextDiscountCodeIcon() {
        return nextDiscountCodeIcon;
    }

    public void setNextDiscountCodeIcon(String nextDiscountCodeIcon) {
        this.nextDiscountCodeIcon = nextDiscountCodeIcon;
    }

    public DiscountCodeType getNextDiscountCodeType() {
        return nextDiscountCodeType;
    }

    public void setNextDiscountCodeType(DiscountCodeType nextDiscountCodeType) {
        this.nextDiscountCodeType = nextDiscountCodeType;
    }

    /**
     * Prints all seven fields, wrapping the icon in quotes so an empty string is visible.
     */
    @Override
    public String toString() {
        return "Discount{" +
                "liveDiscountCode=" + liveDiscountCode +
                ", allDiscountCode=" + allDiscountCode +
                ", discountCodeValue=" + discountCodeValue +
                ", nextDiscountCodeValue=" + nextDiscountCodeValue +
                ", nextDiscountCodeIcon='" + nextDiscountCodeIcon + '\'' +
                ", nextDiscountCodeType=" + nextDiscountCodeType +
                ", discountCodesPeriod=" + discountCodesPeriod +
                '}';
    }

    /**
     * The only two type values; DiscountCode keeps the same names as plain strings.
     */
    public enum DiscountCodeType {
        BASE,
        PROMO
    }

    /**
     * Period choices; a Discount may also have none.
     */
    public enum DiscountCodePeriod {
        DAILY,
        WEEKLY,
        MONTHLY
    }

}
