package com.jaltelio.QDReader.readerengine.search.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In-book search: matches from a start index, all matches without overlap up to a count, none as null or -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KmpSearchAlgorithmTest {

    @Test
    public void findsKeywordPositions() {
        SearchAlgorithm kmp = SearchAlgorithmFactory.create(1);
        String text = "少年少年少年听见少年说：少少年";

        assertEquals(0, kmp.indexOf(text, "少年", 0));
        assertEquals(12, kmp.indexOf(text, "少少年", 0));
        assertEquals(8, kmp.indexOf(text, "少年说", 3));
        assertEquals(-1, kmp.indexOf(text, "老人", 0));
        assertArrayEquals(new int[]{2, 4, 8, 13}, kmp.indexOfAll(text, "少年", 1, 10));
        assertArrayEquals(new int[]{0, 2}, kmp.indexOfAll(text, "少年", 0, 2));
        assertArrayEquals(new int[]{0, 3}, kmp.indexOfAll("aaaaaaa", "aaa", 0, 10));
        assertNull(kmp.indexOfAll(text, "", 0, 10));
        assertNull(kmp.indexOfAll(text, "老人", 0, 10));
        assertNull(SearchAlgorithmFactory.create(2));
    }
}
