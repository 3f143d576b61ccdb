package com.jaltelio.QDReader.core.util;

import android.content.Context;

/**
 * Counts as the pages show them, in the ten-thousand style (NumberFormatter.formatChinese).
 */
public class CountFormatter {

    public static String format(long count) {
        return NumberFormatter.formatChinese(count);
    }

    public static String format(long count, Context context) {
        return format(count);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    public static String formatCount(long count, Context context) {
        return format(count);
    }

    /** The count followed by its text, e.g. "1.2万" + "回复". */
    public static String formatCountWithText(long count, String text) {
        return format(count) + (text == null ? "" : text);
    }
}
