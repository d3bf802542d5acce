/*
 * Request body that carries the reservation ids to cancel. The single-id constructor wraps the id
 * in a new one-element list. The list constructor and the setter keep the caller's list as given,
 * and the no-argument constructor leaves the list null.
 */
package hu.wellera.lukapp.models;

import java.util.ArrayList;
import java.util.List;

public class CancelReservationRequest {

    private List<Long> reservationId;

    public CancelReservationRequest() {
    }

    public CancelReservationRequest(Long reservationId) {
        this.reservationId = new ArrayList<>();
        this.reservationId.add(reservationId);
    }

    public CancelReservationRequest(List<Long> reservationId) {
        this.reservationId = reservationId;
    }

    public List<Long> getReservationId() {
        return reservationId;
    }

    public void setReservationId(List<Long> reservationId) {
        this.reservationId = reservationId;
    }
}
