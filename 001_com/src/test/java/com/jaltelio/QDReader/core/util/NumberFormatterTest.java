package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The counts that lists and detail pages show: capped counts and counts in wan / yi units. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberFormatterTest {

    @Before
    public void setUp() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void countIsCappedAtFourDigits() {
        assertEquals("-", NumberFormatter.formatCount(0, "-"));
        assertNull(NumberFormatter.formatCount(-3, null));
        assertEquals("9999", NumberFormatter.formatCount(9999));
        assertEquals("9999+", NumberFormatter.formatCount(12345));
    }

    @Test
    public void largeCountsRoundToTheirUnit() {
        assertEquals("9999", NumberFormatter.formatChinese(9999));
        assertEquals("1.2万", NumberFormatter.formatChinese(12345));
        assertEquals("2万", NumberFormatter.formatChinese(20400));
        assertEquals("10万", NumberFormatter.formatChinese(99960));
        assertEquals("12万", NumberFormatter.formatChinese(123456));
        assertEquals("1亿", NumberFormatter.formatChinese(99995000));
        assertEquals("1.2亿", NumberFormatter.formatChinese(123456789));
        assertEquals("16亿", NumberFormatter.formatChinese(1550000000L));
    }

    @Test
    public void callbackGetsNumberAndUnitApart() {
        String[] got = new String[2];
        NumberFormatter.formatWithCallback(123456789, (text, unit) -> {
            got[0] = text;
            got[1] = unit;
        });
        assertEquals("1.2", got[0]);
        assertEquals("亿", got[1]);
        assertEquals("", NumberFormatter.getUnitSuffix(9999));
        assertEquals("万", NumberFormatter.getUnitSuffix(99994999));
    }
}
