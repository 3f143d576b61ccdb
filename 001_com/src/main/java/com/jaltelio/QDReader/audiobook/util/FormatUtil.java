/*
 * Formats byte counts and durations as display strings, and produces random numbers and random
 * permutations. shuffleIndices fills an array with the indices 0 to length-1 in random order by
 * recursive splitting in shuffleRange. Every random choice comes from randomBetween and its single
 * shared, lazily created Random.
 */
package com.jaltelio.QDReader.audiobook.util;

import android.annotation.SuppressLint;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Random;

/**
 * 格式化工具类，用来格式化文件大小和时间
 */
public class FormatUtil {

    private static Random random;

    public static String formatSize(long size) {
        AppMethodBeat.i(73817);
        // Units are powers of 1024. GB always shows one decimal, while MB and KB drop the decimal
        // above 100, so 150 MiB gives "150 MB" and 1536 bytes gives "1.5 KB". String.format uses
        // the default locale, so the decimal separator can vary.
        if (size >= (1024 * 1024 * 1024)) { // 大于G
            String result = String.format("%.1f GB", size / (1024f * 1024 * 1024));
            AppMethodBeat.o(73817);
            return result;
        } else if (size >= (1024 * 1024)) { // 大于M
            float sizeAhead = size / (1024f * 1024);
            String result;
            if (sizeAhead > 100f) {
                result = String.format("%.0f MB", sizeAhead);
            } else {
                result = String.format("%.1f MB", sizeAhead);
            }
            AppMethodBeat.o(73817);
            return result;

        } else if (size >= 1024) { // 大于K
            float sizeAhead = size / 1024f;
            String result;
            if (sizeAhead > 100f) {
                result = String.format("%.0f KB", sizeAhead);
            } else {
                result = String.format("%.1f KB", sizeAhead);
            }
            AppMethodBeat.o(73817);
            return result;
        } else {
            String result = String.format("%d B", size);
            AppMethodBeat.o(73817);
            return result;
        }
    }

    /**
     * 格式化为时间
     */
    @SuppressLint("DefaultLocale")
    public static String formatMillis(long l) {
        AppMethodBeat.i(73831);
        // Zero or negative input yields an empty string, not 00:00.
        if (l <= 0) {
            AppMethodBeat.o(73831);
            return "";
        }
        long[] times = new long[2];
        // Hours are folded into minutes and seconds are the remainder, so the minutes can exceed
        // 59. For example, 3,725,000 ms is 1 h 2 min 5 s, which gives minutes 62 and the result
        // 62:05.
        times[0] = (l % (1000 * 60 * 60)) / (1000 * 60);
        times[0] += (l / (1000 * 60 * 60)) * 60;
        times[1] = (l % (1000 * 60)) / 1000;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            long time = times[i];
            // Pads single digits with a leading zero.
            if (time > -1l && time < 10l) {
                sb.append("0");
                sb.append(time);
            } else {
                sb.append(time);
            }
            if (i != 1) {
                sb.append(":");
            }
        }
        AppMethodBeat.o(73831);
        return sb.toString();
    }

    public static synchronized int randomBetween(int i, int j) {
        AppMethodBeat.i(73773);
        if (random == null)
            random = new Random();
        // Both bounds are inclusive and their order does not matter: randomBetween(5, 2) returns 2
        // plus nextInt(4), so a value from 2 to 5.
        int result = Math.min(i, j) + random.nextInt(Math.abs(j - i) + 1);
        AppMethodBeat.o(73773);
        return result;
    }

    public static synchronized int[] shuffleIndices(int length) {
        AppMethodBeat.i(73774);
        // Length 0 gives an empty array, since shuffleRange does nothing when end is below start.
        int[] ret = new int[length];
        shuffleRange(ret, 0, 0, length - 1);
        AppMethodBeat.o(73774);
        return ret;
    }

    private static void shuffleRange(int[] result, int index, int start,
                                     int end) {
        AppMethodBeat.i(73783);
        // Picks a random pivot k for the next slot, then fills the following slots with the range
        // left of k and the range right of k, in random order. index advances by the size of the
        // first range, k - start or end - k, so the second range starts right after it. Every
        // value in start..end lands in exactly one slot.
        if (end > start) {
            int k = randomBetween(start, end);
            result[index] = k;
            index++;
            int flat = randomBetween(0, 1);
            if (flat == 0)// 左压缩
            {
                shuffleRange(result, index, start, k - 1);
                index += k - start;
                shuffleRange(result, index, k + 1, end);
            } else {// 右压缩
                shuffleRange(result, index, k + 1, end);
                index += end - k;
                shuffleRange(result, index, start, k - 1);
            }
        } else if (end == start) {
            // A single-element range places its only value.
            result[index] = (start);
        }
        AppMethodBeat.o(73783);
    }

    @SuppressLint("DefaultLocale")
    public static String formatSeconds(long seconds) {
        AppMethodBeat.i(73794);
        // Minutes are not capped at 59, so 6000 seconds gives 100:00 and 125 gives 02:05.
        long minute = seconds / 60;
        seconds = seconds % 60;
        StringBuffer sb = new StringBuffer();
        if (minute < 10)
            sb.append("0");
        sb.append(minute)
        .append(":");
        if (seconds < 10)
            sb.append("0");
        sb.append(seconds);
        String result = sb.toString();
        AppMethodBeat.o(73794);
        return result;
    }
}
