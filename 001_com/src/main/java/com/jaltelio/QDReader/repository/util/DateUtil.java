package com.jaltelio.QDReader.repository.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for stored read times and shown dates. Compact dates ("yyyyMMdd") are the day
 * keys of the read-time tables.
 */
public class DateUtil {

    private static final String COMPACT_PATTERN = "yyyyMMdd";

    private static String format(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /**
     * The day as "yyyyMMdd", for example 20240131.
     */
    public static String formatCompactDate(long millis) {
        return format(millis, COMPACT_PATTERN, Locale.getDefault());
    }

    /**
     * The day as "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd", Locale.getDefault());
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern, Locale.getDefault());
    }

    /**
     * The day key of the read-time records ("yyyyMMdd").
     */
    public static String formatDay(long millis) {
        return formatCompactDate(millis);
    }

    /**
     * The month a record belongs to ("yyyy-MM"), used to group lists by month.
     */
    public static String formatYearMonth(long millis) {
        return format(millis, "yyyy-MM", Locale.getDefault());
    }

    /**
     * Month and year in English, for example "Jan 2024".
     */
    public static String formatMonthYear(long millis) {
        return format(millis, "MMM yyyy", Locale.ENGLISH);
    }

    public static String formatChineseDate(long millis) {
        return format(millis, "yyyy年MM月dd日", Locale.CHINA);
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The start (00:00:00.000) of the day that holds millis.
     */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long todayStartMillis() {
        return getDayStart(System.currentTimeMillis());
    }

    public static boolean isSameDay(long first, long second) {
        return getDayStart(first) == getDayStart(second);
    }

    /**
     * The start of the day named by a compact date ("yyyyMMdd"); 0 when it can't be read.
     */
    public static long parseDateTime(String compactDate) {
        try {
            return new SimpleDateFormat(COMPACT_PATTERN, Locale.getDefault()).parse(compactDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
