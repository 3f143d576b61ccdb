package com.valbelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stat SDK's day helpers: StatTracker flushes a leftover reading count only when the day of
 * its last end time is today.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The day of time as yyyy-MM-dd (the date part of the SDK's time stamps). */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** Today's date, in the form of formatDate. */
    public static String today() {
        return formatDate(System.currentTimeMillis());
    }
}
