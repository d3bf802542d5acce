/*
 * Holds one fueling record for display: station, product, discount rate, amount and liters as
 * strings, a creation time in epoch milliseconds, and summary figures. Callers fill it either
 * through the seven-argument constructor or through the no-argument constructor plus setters.
 * getLocalizedCreate turns the stored time into locale-specific text, and isAutoFueling reads the
 * one-letter flag.
 */
package hu.wellera.lukapp.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Fueling {


    private String stationName;
    private String productName;
    private String discountRate;

    private String amount;
    private String liters;
    /**
     * Milliseconds since the epoch, as passed to new Date; null means no time is known, and
     * getLocalizedCreate then yields an empty string.
     */
    private Long creat;

    /**
     * One-letter flag; only the exact value "I" counts as automatic in isAutoFueling.
     */
    private String autoFueling;

    private String simplePayId;

    private Double sumPrice;

    /**
     * Starts at 0 for the no-argument constructor; the seven-argument constructor overwrites it
     * with whatever it is given, null included.
     */
    private Integer sumDiscountAmount = 0;

    public Fueling(String stationName, String productName, String discountRate, String amount, String liters, Long creat, Integer sumDiscountAmount) {
        this.stationName = stationName;
        this.productName = productName;
        this.discountRate = discountRate;
        this.amount = amount;
        this.liters = liters;
        this.creat = creat;
        this.sumDiscountAmount = sumDiscountAmount;
    }

    public Fueling() {
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLiters() {
        return liters;
    }

    public void setLiters(String litres) {
        this.liters = litres;
    }

    public Long getCreat() {
        return creat;
    }

    public void setCreat(Long creat) {
        this.creat = creat;
    }

    public Integer getSumDiscountAmount() {
        return sumDiscountAmount;
    }

    public void setSumDiscountAmount(Integer sumDiscountAmount) {
        this.sumDiscountAmount = sumDiscountAmount;
    }

    public String getAutoFueling() {
        return autoFueling;
    }

    public void setAutoFueling(String autoFueling) {
        this.autoFueling = autoFueling;
    }

    public String getSimplePayId() {
        return simplePayId;
    }

    public void setSimplePayId(String simplePayId) {
        this.simplePayId = simplePayId;
    }

    public Double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(Double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Uses a long date with a short time in the given locale, so the same instant reads
     * differently per locale; a new formatter is built on each call.
     */
    public String getLocalizedCreate(Locale locale) {

        if (creat == null) {
            return "";
        }
        DateFormat createFormatter = SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale);
        return createFormatter.format(new Date(creat));
    }

    public boolean isAutoFueling(){
        // Calling equals on the literal keeps a null flag from throwing; null, "N" or a lowercase
        // "i" all give false.
        return "I".equals(autoFueling);
    }
}
