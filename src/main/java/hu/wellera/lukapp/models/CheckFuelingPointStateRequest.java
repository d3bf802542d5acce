package hu.wellera.lukapp.models;

/**
 * Identifies one fueling point by station id and pump number.
 */
public class CheckFuelingPointStateRequest {

    private Long stationId;
    private Integer pump;

    /**
     * The pumpanumber argument is stored as pump.
     */
    public CheckFuelingPointStateRequest(Long stationId, Integer pumpanumber) {
        this.stationId = stationId;
        this.pump = pumpanumber;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Integer getPump() {
        return pump;
    }

    public void setPump(Integer pumpanumber) {
        this.pump = pumpanumber;
    }
}
