/*
 * Holds a reservation id, a station name and a last-modified value as nullable fields.
 */
package hu.wellera.lukapp.models;

public class Reservation {

    private Long reservationId;

    private String stationName;

    private Long lastModified;

    /**
     * The hash depends on reservationId alone, with 0 for a null id, so two reservations with the
     * same id hash alike whatever their station name or lastModified.
     */
    @Override
    public int hashCode() {
        return reservationId != null ? reservationId.hashCode() : 0;
    }

    public Long getReservationId() {
        return reservationId;
    }

    public void setReservationId(Long reservationId) {
        this.reservationId = reservationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
