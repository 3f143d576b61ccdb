package com.jaltelio.QDReader.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.jaltelio.QDReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Interaction counts in ten-thousand and hundred-million units, and the bounded count texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountFormatterTest {

    @Test
    public void countsAreCutToTheirUnit() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("9999", CountFormatter.format(9999, c));
        assertEquals("1" + c.getString(R.string.bjh) + "+", CountFormatter.format(10000, c));
        assertEquals("9999" + c.getString(R.string.bjh) + "+", CountFormatter.format(99999999, c));
        assertEquals("2" + c.getString(R.string.bji) + "+", CountFormatter.format(250000000, c));
        assertEquals("", CountFormatter.format(5, null));
    }

    @Test
    public void boundedCountFallsBackOutsideOneTo9999() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.sk, 1), CountFormatter.formatBoundedCount(c, 1));
        assertEquals(c.getString(R.string.sk, 9999), CountFormatter.formatBoundedCount(c, 9999));
        assertEquals(c.getString(R.string.sl), CountFormatter.formatBoundedCount(c, 0));
        assertEquals(c.getString(R.string.sl), CountFormatter.formatBoundedCount(c, 10000));
    }
}
