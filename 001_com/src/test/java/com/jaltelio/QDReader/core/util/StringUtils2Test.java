package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Counting a text's occurrences in another: an empty search text counts nothing and returns. */
public class StringUtils2Test {

    @Test(timeout = 10000)
    public void emptySearchCountsNothing() {
        assertEquals(0, StringUtils2.countOccurrences("cmfuToken=abc; lang=cn", ""));
    }
}
