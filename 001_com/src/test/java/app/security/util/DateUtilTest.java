package app.security.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Day stamps of the security checks: the next day's midnight, and dates read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void nextDayStartsAtMidnight() {
        long evening = DateUtil.parseDateTime("20261231 23:59:58");
        assertEquals("20261231 23:59:58", DateUtil.formatDateTime(evening));
        assertEquals("20261231", DateUtil.formatDate(evening));
        assertEquals("20270101 00:00:00", DateUtil.formatDateTime(DateUtil.nextDayStart(evening)));
        assertEquals(DateUtil.parseDateTime("20260301 00:00:00"),
                DateUtil.nextDayStart(DateUtil.parseDateTime("20260228 00:00:00")));
        assertEquals(0, DateUtil.parseDateTime("2026-12-31"));
    }
}
