/*
 * Request body pairing a station id with a pump number; both are nullable wrappers, set by the
 * constructor or the setters, and the class has no logic of its own.
 */
package hu.wellera.lukapp.models;

public class CheckFuelingPointStateRequest {

    private Long stationId;
    private Integer pump;

    public CheckFuelingPointStateRequest(Long stationId, Integer pump) {
        this.stationId = stationId;
        this.pump = pump;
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

    public void setPump(Integer pump) {
        this.pump = pump;
    }
}
