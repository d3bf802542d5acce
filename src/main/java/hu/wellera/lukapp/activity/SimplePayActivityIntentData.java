/*
 * Mutable state object that carries one payment or card registration into SimplePayActivity, which
 * fills in billing, payment id and currency as its steps complete. The first constructor describes
 * a station payment. The second describes an existing payment or, when given false, a card
 * registration; it leaves the station null, so no fueling is started.
 */
package hu.wellera.lukapp.activity;

import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.SimplePayPaymentRequest;
import hu.wellera.lukapp.models.Station;

public class SimplePayActivityIntentData {
  private Station station;
  private boolean autoPayment;
  /**
   * Nullable: boxed from the int given to the station constructor, or taken as-is from the second
   * constructor.
   */
  private Integer price;
  /**
   * Set by SimplePayActivity after each billing load; true means the address was missing or failed
   * validation.
   */
  private boolean noBillingData;
  private Long paymentId;
  /**
   * Defaults to true, so the station constructor always describes a payment; only the second
   * constructor can make it false.
   */
  private boolean notCardRegistration = true;
  private String currency;
  private BillAddress billAddress;
  private SimplePayPaymentRequest paymentRequest;
  /**
   * Primitive, so it is 0 until setPumpId is called.
   */
  private int pumpId;
  private Integer maxAmountPerToken;
  private boolean useDiscount = false;

  /**
   * Entry point for station payments: the price is the chosen deposit. The pump is set later with
   * setPumpId, and the payment id and currency from the start-fuel response.
   */
  public SimplePayActivityIntentData(Station station, boolean autoPayment, int price,
      boolean useDiscountCode) {
    this.station = station;
    this.autoPayment = autoPayment;
    this.price = price;
    this.useDiscount = useDiscountCode;
  }

  /**
   * Leaves station null, so SimplePayActivity neither starts fueling nor reloads billing data
   * after the address form.
   */
  public SimplePayActivityIntentData(boolean isNotCardRegistration, Long paymentId, Integer price,
      String currency) {
    this.notCardRegistration = isNotCardRegistration;
    this.paymentId = paymentId;
    this.price = price;
    this.currency = currency;
  }

  public Station getStation() {
    return station;
  }

  /**
   * After this call isStationValid returns false, and SimplePayActivity will not start fueling for
   * this data.
   */
  public void resetStation() {
    this.station = null;
  }

  /**
   * Only a null check; a station with empty fields still counts as valid.
   */
  public boolean isStationValid() {
    return station != null;
  }

  public boolean isAutoPayment() {
    return autoPayment;
  }

  public void setAutoPayment(boolean autoPayment) {
    this.autoPayment = autoPayment;
  }

  public void setNoBillingData(boolean noBillingData) {
    this.noBillingData = noBillingData;
  }

  public boolean getNoBillingData() {
    return noBillingData;
  }

  public void setPaymentId(Long paymentId) {
    this.paymentId = paymentId;
  }

  public Long getPaymentId() {
    return paymentId;
  }

  public void setPrice(Integer price) {
    this.price = price;
  }

  public Integer getPrice() {
    return price;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCurrency() {
    return currency;
  }

  public boolean isNotCardRegistration() {
    return notCardRegistration;
  }

  public void setBillAddress(BillAddress billAddress) {
    this.billAddress = billAddress;
  }

  public BillAddress getBillAddress() {
    return billAddress;
  }

  public SimplePayPaymentRequest getPaymentRequest() {
    return paymentRequest;
  }

  public int getPumpId() {
    return pumpId;
  }

  public void setPumpId(int pumpId) {
    this.pumpId = pumpId;
  }

  public void setStation(Station station) {
    this.station = station;
  }

  public Integer getMaxAmountPerToken() {
    return maxAmountPerToken;
  }

  public void setMaxAmountPerToken(Integer maxAmountPerToken) {
    this.maxAmountPerToken = maxAmountPerToken;
  }

  public boolean isUseDiscount() {
    return useDiscount;
  }
}
