package hu.wellera.lukapp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A station's opening hours, on plain values. */
public class StationTest {

    @Test
    public void hoursWithoutAHyphenCountAsNoHoursForToday() {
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

}
