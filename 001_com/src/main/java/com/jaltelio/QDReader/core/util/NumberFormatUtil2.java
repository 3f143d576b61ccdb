package com.jaltelio.QDReader.core.util;

/**
 * Counts as the pages show them, in the Chinese ten-thousand style (NumberFormatter.formatUnits).
 */
public class NumberFormatUtil2 {

    public static String format(long count) {
        return NumberFormatter.formatChinese(count);
    }

    /** defaultValue for zero and less. */
    public static String format(long count, String defaultValue) {
        return NumberFormatter.formatOrDefault(count, defaultValue);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    public static String formatCountWithDefault(long count, String defaultValue) {
        return format(count, defaultValue);
    }

    public static String formatNumber(long count) {
        return format(count);
    }

    /** With displayUnit false, the number without its unit. */
    public static String formatNumber(long count, boolean displayUnit) {
        return NumberFormatter.formatUnits(count, displayUnit);
    }

    public static String formatWordCount(long count) {
        return format(count);
    }

    public static String formatStarValue(long value) {
        return format(value);
    }
}
