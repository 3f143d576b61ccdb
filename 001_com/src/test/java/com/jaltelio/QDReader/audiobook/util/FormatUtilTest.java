package com.jaltelio.QDReader.audiobook.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Cache sizes and play times as the audio screens show them, and the shuffled play order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatUtilTest {

    @Test
    public void sizesTakeTheirUnit() {
        assertEquals("512 B", FormatUtil.formatSize(512));
        assertEquals("1.5 KB", FormatUtil.formatSize(1536));
        assertEquals("150 KB", FormatUtil.formatSize(150 * 1024));
        assertEquals("5.5 MB", FormatUtil.formatSize(5632 * 1024));
        assertEquals("3.0 GB", FormatUtil.formatSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void secondsShowAsMinutesAndSeconds() {
        assertEquals("00:59", FormatUtil.formatSeconds(59));
        assertEquals("62:05", FormatUtil.formatSeconds(3725));
    }

    @Test
    public void millisCountEveryHourInTheMinutes() {
        assertEquals("", FormatUtil.formatMillis(0));
        assertEquals("125:00", FormatUtil.formatMillis(125L * 60 * 1000));
    }

    @Test
    public void shuffleIsAPermutation() {
        for (int length = 1; length <= 20; length++) {
            int[] order = FormatUtil.shuffleIndices(length);
            Arrays.sort(order);
            int[] all = new int[length];
            Arrays.setAll(all, i -> i);
            assertArrayEquals(all, order);
        }
    }
}
