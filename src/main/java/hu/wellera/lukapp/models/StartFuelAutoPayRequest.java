/*
 * Holds the inputs for starting fuelling with an amount: the station given both as a numeric id
 * and as a string id, a pump number, the amount and a discount-code flag. It has the fields of
 * StartFuelRequest plus amount.
 */
package hu.wellera.lukapp.models;

public class StartFuelAutoPayRequest {

    /**
     * Boxed fields stay null when not supplied, while the primitive useDiscountCode defaults to
     * false.
     */
    private Long stationId;
    private String stationHUid;
    private Integer pump;
    private Integer amount;
    private boolean useDiscountCode;



    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public String getStationHUid() {
        return stationHUid;
    }

    public void setStationHUid(String stationHUid) {
        this.stationHUid = stationHUid;
    }

    public Integer getPump() {
        return pump;
    }

    public void setPump(Integer pump) {
        this.pump = pump;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public boolean isUseDiscountCode() {
        return useDiscountCode;
    }

    public void setUseDiscountCode(boolean useDiscountCode) {
        this.useDiscountCode = useDiscountCode;
    }
}
