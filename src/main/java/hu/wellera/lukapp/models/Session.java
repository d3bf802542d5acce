/*
 * Mutable holder for one session's state: the session and user ids, a news image list,
 * discount-code counters and settings, and the ids of a last payment. Setters store values as
 * given with no checks. getDiscount gathers seven of the discount fields into a new Discount.
 * codeRequestWarnPeriod and discountCodeAskingPeriodSeconds stay outside it. hasLastPayment
 * reports whether both the payment id and the station id have been set.
 */
package hu.wellera.lukapp.models;

import java.util.List;

public class Session {
    private String sessionId;
    private String userId;
    private List<NewsImage> newsImages;

    /**
     * liveDiscountCode is a long while allDiscountCode is an int; both go unchanged into the
     * Discount built by getDiscount, as its first and second arguments.
     */
    private long liveDiscountCode;
    private int allDiscountCode;

    private int discountCodeValue;
    /**
     * Only stored and printed by toString; getDiscount does not pass it on.
     */
    private int codeRequestWarnPeriod;

    private Discount.DiscountCodeType nextDiscountCodeType;
    private Discount.DiscountCodePeriod discountCodesPeriod;
    /**
     * The only field with its own initial value: a new Session reports 60 until the setter runs.
     * Like codeRequestWarnPeriod, it is left out of getDiscount.
     */
    private long discountCodeAskingPeriodSeconds = 60;

    private int nextDiscountCodeValue;
    private String nextDiscountCodeIcon;

    /**
     * Boxed so that null can mean not set; hasLastPayment relies on paymentId and stationId
     * staying null until assigned.
     */
    private Integer paymentId;
    private Integer stationId;
    /**
     * paidDeposit plays no part in hasLastPayment and is not printed by toString.
     */
    private Integer paidDeposit;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<NewsImage> getNewsImages() {
        return newsImages;
    }

    public void setNewsImages(List<NewsImage> newsImages) {
        this.newsImages = newsImages;
    }

    public long getDiscountCodeAskingPeriodSeconds() {
        return discountCodeAskingPeriodSeconds;
    }

    public void setDiscountCodeAskingPeriodSeconds(long discountCodeAskingPeriodSeconds) {
        this.discountCodeAskingPeriodSeconds = discountCodeAskingPeriodSeconds;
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

    public int getDiscountCodeValue() {
        return discountCodeValue;
    }

    public void setDiscountCodeValue(int discountCodeValue) {
        this.discountCodeValue = discountCodeValue;
    }

    public Discount.DiscountCodePeriod getDiscountCodesPeriod() {
        return discountCodesPeriod;
    }

    public void setDiscountCodesPeriod(Discount.DiscountCodePeriod discountCodesPeriod) {
        this.discountCodesPeriod = discountCodesPeriod;
    }

    public int getCodeRequestWarnPeriod() {
        return codeRequestWarnPeriod;
    }

    public void setCodeRequestWarnPeriod(int codeRequestWarnPeriod) {
        this.codeRequestWarnPeriod = codeRequestWarnPeriod;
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

    public Discount.DiscountCodeType getNextDiscountCodeType() {
        return nextDiscountCodeType;
    }

    public void setNextDiscountCodeType(Discount.DiscountCodeType nextDiscountCodeType) {
        this.nextDiscountCodeType = nextDiscountCodeType;
    }

    /**
     * Builds a fresh Discount on each call from the current primitive, enum and String values, so
     * later setter calls on this Session do not alter a Discount already returned. Argument order:
     * live count, all count, value, next value, next icon, next type, period.
     */
    public Discount getDiscount() {
        return new Discount(liveDiscountCode, allDiscountCode, discountCodeValue, nextDiscountCodeValue, nextDiscountCodeIcon, nextDiscountCodeType, discountCodesPeriod);
    }

    @Override
    public String toString() {
        // paymentId and stationId are wrapped in quotes like strings, so an unset id prints as
        // 'null'.
        return "Session{" +
                "sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                ", newsImages=" + newsImages +
                ", liveDiscountCode=" + liveDiscountCode +
                ", allDiscountCode=" + allDiscountCode +
                ", discountCodeValue=" + discountCodeValue +
                ", codeRequestWarnPeriod=" + codeRequestWarnPeriod +
                ", nextDiscountCodeType=" + nextDiscountCodeType +
                ", discountCodesPeriod=" + discountCodesPeriod +
                ", discountCodeAskingPeriodSeconds=" + discountCodeAskingPeriodSeconds +
                ", nextDiscountCodeValue=" + nextDiscountCodeValue +
                ", nextDiscountCodeIcon='" + nextDiscountCodeIcon + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", stationId='" + stationId + '\'' +
                '}';
    }

    public Integer getPaidDeposit() {
        return paidDeposit;
    }

    public void setPaidDeposit(Integer paidDeposit) {
        this.paidDeposit = paidDeposit;
    }

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

    public Integer getStationId() {
        return stationId;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    /**
     * True only when both ids are non-null: a paymentId without a stationId gives false, and
     * paidDeposit is not consulted.
     */
    public boolean hasLastPayment() {
        return paymentId != null && stationId != null;
    }
}
