package com.jaltelio.QDReader.core.util;

import java.util.Date;

/**
 * The number, date and text formats of the book pages under the name the entities and screens
 * use; each delegates to the formatter that holds the format.
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    /** Text trimmed, with runs of white space folded to one space; null gives "". */
    public static String formatText(String text) {
        return StringUtil.formatText(text);
    }

    /** Server text with its HTML tags taken out; null gives "". */
    public static String filterText(String text) {
        return text == null ? "" : text.replaceAll("<[^>]*>", "");
    }

    /** The date as "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return StringUtil.formatDate(date);
    }

    /** A past time as just now, minutes or hours ago, then its date (see TimeUtil.formatTime). */
    public static String formatTime(long time) {
        return TimeUtil.formatTime(time);
    }

    /** A length in milliseconds as mm:ss, or H:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        return TimeUtil.formatDuration(millis);
    }

    /** A count in the ten-thousand style, capped at "9999+"; zero or less shows as 0. */
    public static String formatCount(long count) {
        return NumberFormatter.formatCount(count);
    }
}
