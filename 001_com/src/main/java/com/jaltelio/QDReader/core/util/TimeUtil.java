package com.jaltelio.QDReader.core.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text: relative times ("just now", "N minutes ago", ...), dates, durations and count
 * downs. All times are epoch milliseconds unless the name says seconds.
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;

    /** How far ahead a limited-free period may start and still be shown: one day. */
    public static final long MILLIS_THRESHOLD = DAY;
    public static final long THRESHOLD_MILLIS = MILLIS_THRESHOLD;

    private static Context context() {
        return ApplicationContext.getInstance();
    }

    private static String pattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Under a minute reads as just now, then minutes and hours ago; within the current year the
     * date as MM-dd, else yyyy-MM-dd. A time in the future reads as its date and time. 0 gives "".
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 0) {
            return pattern(time, "yyyy-MM-dd HH:mm");
        }
        if (diff < MINUTE) {
            return context().getString(R.string.ganggang);
        }
        if (diff < HOUR) {
            return diff / MINUTE + context().getString(R.string.fenzhong_qian);
        }
        if (diff < DAY) {
            return diff / HOUR + context().getString(R.string.xiaoshi_qian);
        }
        if (isSameYear(time, now)) {
            return pattern(time, "MM-dd");
        }
        return pattern(time, "yyyy-MM-dd");
    }

    /**
     * Elapsed time in buckets: within a minute, minutes, hours, days, then 30-day months ago.
     */
    public static String format(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return context().getString(R.string.yifenzhong_nei);
        }
        if (diff < HOUR) {
            return diff / MINUTE + context().getString(R.string.fenzhong_qian);
        }
        if (diff < DAY) {
            return diff / HOUR + context().getString(R.string.xiaoshi_qian);
        }
        if (diff < MONTH) {
            return diff / DAY + context().getString(R.string.tianqian);
        }
        return diff / MONTH + context().getString(R.string.yueqian);
    }

    /** A chapter update time: relative within a month, else its date. */
    public static String formatUpdateTime(long time) {
        if (time <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        if (diff >= MONTH || diff < 0) {
            return formatDate(time);
        }
        return format(time);
    }

    public static String formatRelativeTime(long time) {
        return formatUpdateTime(time);
    }

    public static String formatPublishedTime(long time) {
        return formatTime(time);
    }

    /** yyyy-MM-dd; 0 gives "". */
    public static String formatDate(long time) {
        return time <= 0 ? "" : pattern(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm; 0 gives "". */
    public static String formatDateTime(long time) {
        return time <= 0 ? "" : pattern(time, "yyyy-MM-dd HH:mm");
    }

    /** The end of a period, as MM-dd HH:mm; 0 gives "". */
    public static String formatEndTime(long time) {
        return time <= 0 ? "" : pattern(time, "MM-dd HH:mm");
    }

    /** A length in milliseconds as mm:ss, or H:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        return formatSeconds(millis / 1000L);
    }

    /** A length in seconds as mm:ss, or H:mm:ss from an hour up. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The time left until endTime as days, hours, minutes and seconds, leading zero units left out.
     * "" once endTime has passed.
     */
    public static String formatCountDown(long endTime) {
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        Context context = context();
        long days = left / DAY;
        long hours = (left % DAY) / HOUR;
        long minutes = (left % HOUR) / MINUTE;
        long seconds = (left % MINUTE) / 1000L;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(context.getString(R.string.tian));
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append(context.getString(R.string.xiaoshi));
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append(context.getString(R.string.fenzhong));
        }
        if (days == 0) {
            sb.append(seconds).append(context.getString(R.string.miao));
        }
        return sb.toString();
    }

    public static CharSequence getCountDownText(long endTime) {
        return formatCountDown(endTime);
    }

    /** Today as the number yyyyMMdd, e.g. 20240131. */
    public static long getTodayDate() {
        return Long.parseLong(pattern(System.currentTimeMillis(), "yyyyMMdd"));
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }
}
