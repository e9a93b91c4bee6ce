/*
 * Checks Helper's UTC-to-device time conversions with the JVM's default zone set to Asia/Kolkata,
 * which has no daylight saving, and puts back the earlier zone after each test.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HelperTest {

    private TimeZone saved;

    @Before
    public void deviceInIndia() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+05:30 all year
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void apiTimesInUtcShowInTheDeviceTimeZone() {
        // 19:45 UTC plus 5:30 runs past midnight to 01:15; only the time of day is returned, so
        // the change of date does not show.
        assertEquals("01:15", Helper.getDate("2026-12-18T19:45:00"));
        assertEquals("01:15", Helper.getMoneyWayDate("19:45"));
        assertEquals("TBD", Helper.getMoneyWayDate("TBD"));
    }
}
