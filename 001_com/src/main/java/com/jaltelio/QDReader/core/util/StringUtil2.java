package com.jaltelio.QDReader.core.util;

import java.text.DecimalFormat;

/**
 * Null-safe text helpers for entity getters (null becomes ""), counts in the Chinese ten-thousand
 * style, and event keys.
 */
public class StringUtil2 extends StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return StringUtil.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtil.isBlank(text);
    }

    public static boolean isNumeric(String text) {
        return StringUtil.isNumeric(text);
    }

    public static String truncate(String text, int maxLength, boolean ellipsis) {
        return StringUtil.truncate(text, maxLength, ellipsis);
    }

    /** null becomes "", other text stays as it is. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    public static String normalize(String text) {
        return nullToEmpty(text);
    }

    public static String text(String text) {
        return nullToEmpty(text);
    }

    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    /** The text itself, or defaultText when the text is null or "". */
    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    /** The digits of text as an int; 0 when it is not a number. */
    public static int toInt(String text) {
        if (!isNumeric(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A count as shown on the page: up to 9999 as digits, then in ten-thousands and hundred-millions. */
    public static String formatCount(long count) {
        return NumberFormatter.formatChinese(count);
    }

    public static String formatWordCount(long count) {
        return formatCount(count);
    }

    public static String formatReadCount(long count) {
        return formatCount(count);
    }

    public static String formatFansCount(long count) {
        return formatCount(count);
    }

    /** A read fraction in percent, e.g. 12.5 gives "12.5%". */
    public static String formatPercent(float percent) {
        return new DecimalFormat("0.#").format(percent) + "%";
    }

    /** A message body with its line breaks and runs of spaces folded to one space. */
    public static String formatMessageText(String text) {
        return nullToEmpty(text).replaceAll("\\s+", " ").trim();
    }

    public static String formatUpdateTime(long time) {
        return TimeUtil.formatUpdateTime(time);
    }

    public static String formatPostDate(long time) {
        return TimeUtil.formatTime(time);
    }

    public static String formatTime(long time) {
        return TimeUtil.formatTime(time);
    }

    /** An event key from readable text: Chinese characters become their pinyin. */
    public static String toActionKey(String text) {
        return StringUtil.buildEventKey(text);
    }
}
