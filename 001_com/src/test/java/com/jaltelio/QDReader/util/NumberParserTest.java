package com.jaltelio.QDReader.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Numbers read from server strings: decimals are cut, anything unreadable counts as 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberParserTest {

    @Test
    public void stringsAreReadAsNumbersOrZero() {
        assertEquals(12, NumberParser.parseInt("12.9"));
        assertEquals(-3, NumberParser.parseInt("-3"));
        assertEquals(0, NumberParser.parseInt("abc"));
        assertEquals(0, NumberParser.parseInt(null));
        assertEquals(30000000000L, NumberParser.parseLong("3e10"));
        assertEquals(2.5, NumberParser.parseDouble(" 2.5 "), 0);
        assertEquals(0, NumberParser.parseDouble(""), 0);
    }
}
