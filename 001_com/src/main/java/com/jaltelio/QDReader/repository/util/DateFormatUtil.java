package com.jaltelio.QDReader.repository.util;

/**
 * Day checks on stored timestamps.
 */
public class DateFormatUtil {

    public static boolean isSameDay(long first, long second) {
        return DateUtil.isSameDay(first, second);
    }

    public static long getTodayStart() {
        return DateUtil.todayStartMillis();
    }
}
