package com.jaltelio.QDReader.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers: empty and blank checks, shortening, joining, and dates and times as text.
 */
public class StringUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True for null and for text of white space only. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Blank text (null included) becomes "", other text stays as it is. */
    public static String fixBlankStringToEmpty(String text) {
        return isBlank(text) ? "" : text;
    }

    public static String truncate(String text, int maxLength) {
        return truncate(text, maxLength, false);
    }

    /** The first maxLength characters, with "..." after them when ellipsis is asked and text was cut. */
    public static String truncate(String text, int maxLength, boolean ellipsis) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        String cut = text.substring(0, maxLength);
        return ellipsis ? cut + "..." : cut;
    }

    /** True for a non-empty run of decimal digits, optionally signed. */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        int start = (text.charAt(0) == '-' || text.charAt(0) == '+') ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String joinWithSeparator(List<String> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    private static boolean sameField(long time1, long time2, boolean dayToo) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && (!dayToo || c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR));
    }

    /** Whether both times (epoch milliseconds) fall on one local day. */
    public static boolean isSameDay(long time1, long time2) {
        return sameField(time1, time2, true);
    }

    public static boolean isSameYear(long time1, long time2) {
        return sameField(time1, time2, false);
    }

    /** The date as "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The time (epoch milliseconds) as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return formatDate(time, TIME_PATTERN);
    }

    /**
     * An event key from readable text: Chinese characters become their pinyin, so "qd_H_" plus a
     * label gives a plain ASCII id. Null gives "".
     */
    public static String buildEventKey(String text) {
        return isEmpty(text) ? "" : PinyinUtils.convertToPinyin(text);
    }

    public static String hash(String text) {
        return buildEventKey(text);
    }

    public static String toKey(String text) {
        return buildEventKey(text);
    }

    public static String encode(String text) {
        return buildEventKey(text);
    }

    /** Shows text in the view with the keyword in the search highlight color (see DateUtil). */
    public static void highlightKeyword(CharSequence text, String keyword, android.widget.TextView view) {
        DateUtil.highlightKeyword(text, keyword, view);
    }

    /** A word count in the ten-thousand style of the pages. */
    public static String formatWordCount(long count) {
        return NumberFormatter.formatChinese(count);
    }

    public static void setHighlightText(CharSequence text, String keyword, android.widget.TextView view) {
        DateUtil.highlightKeyword(text, keyword, view);
    }

    public static void highlight(CharSequence text, String keyword, android.widget.TextView view) {
        DateUtil.highlightKeyword(text, keyword, view);
    }

    /** Appends text to the view in the color. */
    public static void appendColoredText(CharSequence text, int color, android.widget.TextView view) {
        DateUtil.appendColoredText(text, color, view);
    }

    /** Text trimmed, with runs of white space folded to one space; null gives "". */
    public static String formatText(String text) {
        return DateUtil.formatText(text);
    }

    public static String formatDescription(String text) {
        return DateUtil.formatText(text);
    }

    /** An amount of money without trailing zeros, e.g. "12.50" gives "12.5". */
    public static String formatMoney(String amount) {
        return DateUtil.formatAmount(amount);
    }

    /** A count in the ten-thousand style of the pages. */
    public static String formatNumber(long count) {
        return NumberFormatter.formatChinese(count);
    }
}
