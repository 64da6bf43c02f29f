/*
 * Checks two TimeUtils conversions: a server time with no zone, read with the default zone set to
 * Asia/Shanghai, and 12-hour times turned into 24-hour ones.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void serverTimesAreChinaTimeAndTwelveOClockKeepsItsHour() {
        TimeZone device = TimeZone.getDefault();
        // The default zone is swapped and put back in finally, so other tests keep the device
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-03-01 20:15", TimeUtils.getZ8TimeByServicerTime("yyyy-MM-dd HH:mm", "2024-03-01T20:15:00"));
        } finally {
            TimeZone.setDefault(device);
        }
        // 12 PM stays 12, 3 PM becomes 15, 12 AM becomes 00, and a time with no marker keeps its
        // hour.
        assertEquals("2024-03-01 12:30", TimeUtils.getFormatTimeHour("2024-03-01 12:30:00 PM"));
        assertEquals("2024-03-01 15:30", TimeUtils.getFormatTimeHour("2024-03-01 03:30:00 PM"));
        assertEquals("2024-03-01 00:30", TimeUtils.getFormatTimeHour("2024-03-01 12:30:00 AM"));
        assertEquals("2024-03-01 12:30", TimeUtils.getFormatTimeHour("2024-03-01 12:30:00"));
    }
}
