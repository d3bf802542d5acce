/*
 * One discount code of a user, with its code text, status, icon, type and a storno flag. The type
 * is kept as a plain string that defaults to "BASE". isCodeTypePromo is true only for exactly
 * "PROMO", so null, other values or different casing count as not promo. toString prints all
 * fields.
 */
package hu.wellera.lukapp.models;

/**
 * This class represents a discount code
 *
 */
public class DiscountCode {

    public static final String CODE_TYPE_BASE = "BASE";
    public static final String CODE_TYPE_PROMO = "PROMO";

    private long userId;

    private String discountCode;

    private String codeStatus;

    private String icon;

    /**
     * Holds the type as a string, unlike Discount's enum, so any value can arrive through
     * setCodeType.
     */
    private String codeType = CODE_TYPE_BASE;

    private long liveDiscountCode;

    /**
     * Defaults to false until set.
     */
    private boolean storno = false;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public long getLiveDiscountCode() {
        return liveDiscountCode;
    }

    public void setLiveDiscountCode(long liveDiscountCode) {
        this.liveDiscountCode = liveDiscountCode;
    }

    public boolean isStorno() {
        return storno;
    }

    public void setStorno(boolean storno) {
        this.storno = storno;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public boolean isCodeTypePromo() {
        // Constant-first equals keeps a null codeType from throwing.
        return CODE_TYPE_PROMO.equals(this.codeType);
    }

    @Override
    public String toString() {
        return "DiscountCode{" +
                "userId=" + userId +
                ", discountCode='" + discountCode + '\'' +
                ", codeStatus='" + codeStatus + '\'' +
                ", icon='" + icon + '\'' +
                ", codeType='" + codeType + '\'' +
                ", liveDiscountCode=" + liveDiscountCode +
                ", storno=" + storno +
                '}';
    }
}
