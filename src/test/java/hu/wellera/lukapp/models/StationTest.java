/*
 * Checks two calculations on plain objects: how a station whose every day has hours without a
 * hyphen reports being open and its remaining autofuel time, and that the distance helper gives
 * exactly zero between a point and itself.
 */
package hu.wellera.lukapp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import hu.wellera.lukapp.util.MapHelper;

import org.junit.Test;

/** A station's opening hours and the distance between two points, on plain values. */
public class StationTest {

    @Test
    public void hoursWithoutAHyphenCountAsNoHoursForToday() {
        // Every day gets the same hyphenless value, so the result does not depend on the day the
        // test runs; the after-closed flag alone then decides isOpen, "N" giving false and "I"
        // true, while the remaining autofuel time is 0 either way.
        Station station = new Station();
        station.setOpenMonday("Zárva");
        station.setOpenTuesday("Zárva");
        station.setOpenWednesday("Zárva");
        station.setOpenThursday("Zárva");
        station.setOpenFriday("Zárva");
        station.setOpenSaturday("Zárva");
        station.setOpenSunday("Zárva");
        station.setOpenAutoFuelAfterClosed("N");
        assertFalse(station.isOpen());
        assertEquals(0, station.calculateRemainingTimeForAutofuel());
        station.setOpenAutoFuelAfterClosed("I");
        assertTrue(station.isOpen());
        assertEquals(0, station.calculateRemainingTimeForAutofuel());
    }

    @Test
    public void aPointIsNoDistanceFromItself() {
        LatLng point = new LatLng(46.3934, 19.0718); // the cosines sum to just above one here
        // A delta of 0 demands exactly 0.0, so any rounding left over from the cosines, or a NaN,
        // fails the check.
        assertEquals(0, MapHelper.meterDistanceBetweenPoints(point, point), 0);
    }
}
