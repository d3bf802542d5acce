/*
 * Holds a station, named by both a numeric id and a string id, a pump number and a discount-code
 * flag; it matches StartFuelAutoPayRequest without the amount.
 */
package hu.wellera.lukapp.models;

public class StartFuelRequest {

    /**
     * stationId and pump are boxed and stay null if absent; useDiscountCode defaults to false.
     */
    private Long stationId;
    private String stationHUid;
    private Integer pump;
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

    public boolean isUseDiscountCode() {
        return useDiscountCode;
    }

    public void setUseDiscountCode(boolean useDiscountCode) {
        this.useDiscountCode = useDiscountCode;
    }

}
