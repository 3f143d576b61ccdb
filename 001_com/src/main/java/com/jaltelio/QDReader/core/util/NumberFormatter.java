/*
 * Turns counts into display strings: capped counts such as 9999+, counts shortened with the wan or
 * yi unit strings and rounded half up, and digit-grouped numbers. formatUnits holds the rounding
 * rules. formatChinese and formatOrDefault add the unit to its result, while formatWithCallback
 * passes the bare number and the unit from getUnitSuffix to a callback. Unit strings are looked up
 * through ApplicationContext.getInstance() on each call.
 */
package com.jaltelio.QDReader.core.util;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

/**
 * 实现数字格式化规则工具类, UI 显示时需要用到
 */
public class NumberFormatter {
    /**
     * Created on the first formatThousands call and reused after that.
     */
    private static DecimalFormat decimalFormat;

    /**
     * 格式化数量，超过 9999 显示为 "9999+"
     *
     * @param defaultValue 如果数字为 0 或者小于 0 的处理
     */
    public static String formatCount(long count, String defaultValue) {
        AppMethodBeat.i(57097);
        // With a limit of 4 digits, 10000 becomes "9999+", and 0 or less becomes defaultValue.
        String chinese = formatWithLimit(count, defaultValue, 4);
        AppMethodBeat.o(57097);
        return chinese;
    }

    /** As formatCount(count, "0"): a count of zero or less shows as 0. */
    public static String formatCount(long count) {
        return formatCount(count, "0");
    }

    public static String formatWithLimit(long count, String defaultValue, int limit) {
        AppMethodBeat.i(57099);
        // With limit 4 this gives 10^4 - 1 = 9999. Math.round absorbs any floating-point error
        // from pow.
        final long max = Math.round(Math.pow(10, limit)) - 1;
        String chinese;
        if (count <= 0) {
            chinese = defaultValue;
        } else if (count <= max) {
            chinese = String.valueOf(count);
        } else {
            chinese = max + "+";
        }
        AppMethodBeat.o(57099);
        return chinese;
    }

    public static String formatChinese(long count) {
        AppMethodBeat.i(57101);
        // 12345 gives "1.2" followed by the wan string.
        String formatted = formatUnits(count, true);
        AppMethodBeat.o(57101);
        return formatted;
    }

    /** For the Int counts of Kotlin callers, which Kotlin does not widen to long. */
    public static String formatChinese(int count) {
        return formatChinese((long) count);
    }

    /** A whole count held as a double; any fraction is dropped. */
    public static String formatChinese(double count) {
        return formatChinese((long) count);
    }

    /**
     * 格式化为中文样式，小于等于 0 的情况返回外部传入的默认值
     *
     * @see #formatChinese(long)
     * @see StringUtils2#blankToEmpty(String)
     */
    public static String formatOrDefault(long count, String defaultValue) {
        AppMethodBeat.i(57104);
        String value;
        if (count <= 0) {
            value = StringUtils2.blankToEmpty(defaultValue);
        } else {
            value = formatChinese(count);
        }
        AppMethodBeat.o(57104);
        return value;
    }

    /**
     * @param displayUnit 是否显示单位
     */
    public static String formatUnits(long count, boolean displayUnit) {
        AppMethodBeat.i(57118);

        String formatted;
        // Counts up to 9999, zero and negatives included, print as plain digits.
        if (count <= 9999) {
            formatted = String.valueOf(count);
        } else if (count <= 100000) {   // (9999, 10w]，保留一位小数
            // 四舍五入到千位
            count = count / 1000 + (count % 1000 >= 500 ? 1 : 0);
            // For 12345: 12 thousands, and the remainder 345 rounds down, so 12 gives "1.2". For
            // 99950 the count rounds up to 100, remain is 0, and the result is "10".
            long remain = count % 10;

            if (remain == 0) {
                formatted = String.format("%1$d%2$s", count / 10, displayUnit ? getUnitString(StringResources.wan) : "");
            } else {
                formatted = String.format("%1$d.%2$d%3$s", count / 10, remain, displayUnit ? getUnitString(StringResources.wan) : "");
            }

        } else if (count <= 99994999) { // (10w, 99994999]
            count = count / 10000 + (count % 10000 >= 5000 ? 1 : 0); // 四舍五入到万位

            // 123456 gives 12 + 0, so "12". The bound 99994999 gives 9999, the largest result that
            // stays below 10000.
            formatted = String.format("%1$d%2$s", count, displayUnit ? getUnitString(StringResources.wan) : "");

        } else if (count <= 100000000) { // 以万为单位会进位到 10000 万，改用亿为单位

            // Every count from 99995000 to 100000000 shows as 1 yi.
            formatted = String.format("%1$d%2$s", 1, displayUnit ? getUnitString(StringResources.yi) : "");

        } else if (count < 1000000000) {
            // Rounds to tens of millions: 123456789 gives 12, shown as "1.2"; 999999999 gives 100,
            // so remain is 0 and it shows "10".
            count = count / 10000000 + (count % 10000000 >= 5000000 ? 1 : 0);
            long remain = count % 10;

            if (remain == 0) {
                formatted = String.format("%1$d%2$s", count / 10, displayUnit ? getUnitString(StringResources.yi) : "");
            } else {
                formatted = String.format("%1$d.%2$d%3$s", count / 10, remain, displayUnit ? getUnitString(StringResources.yi) : "");
            }

        } else {
            count = count / 100000000 + (count % 100000000 >= 50000000 ? 1 : 0); // 10 亿及以上四舍五入到整数亿
            formatted = String.format("%1$d%2$s", count, displayUnit ? getUnitString(StringResources.yi) : "");
        }

        AppMethodBeat.o(57118);
        return formatted;
    }

    /**
     * 格式化数字，并在回调中返回不带单位的数字与单位
     *
     * @param count    原始数字
     * @param callback 回调
     */
    public static void formatWithCallback(long count, ResultCallback callback) {
        AppMethodBeat.i(57126);
        String text = NumberFormatter.formatUnits(count, false);
        String unitRes = getUnitSuffix(count);

        // A null callback is skipped. Every formatUnits branch yields digits, so a non-null
        // callback is always called.
        if (callback != null && !TextUtils.isEmpty(text)) {
            callback.onResult(text, unitRes);
        }

        AppMethodBeat.o(57126);
    }

    public static String getUnitSuffix(long originalValue) {
        AppMethodBeat.i(57121);
        String unitRes;
        // These thresholds match formatUnits: 99995000 gets yi because formatUnits shows it as 1
        // yi, and 10000 gets wan.
        if (originalValue > 99994999) {
            unitRes = getUnitString(StringResources.yi);
        } else if (originalValue >= 10000) {
            unitRes = getUnitString(StringResources.wan);
        } else {
            unitRes = "";
        }
        AppMethodBeat.o(57121);
        return unitRes;
    }

    public static String formatThousands(long count) {
        AppMethodBeat.i(57129);
        if (decimalFormat == null) {
            // Digits are grouped in threes, so 1234567 becomes "1,234,567", using the separator of
            // the default locale.
            decimalFormat = new DecimalFormat(",##0");
        }
        String formatCount = decimalFormat.format(count);
        AppMethodBeat.o(57129);
        return formatCount;
    }

    private static String getUnitString(int unit) {
        AppMethodBeat.i(57095);
        // The resource id is resolved against the application context on every call.
        String str = ApplicationContext.getInstance().getString(unit);
        AppMethodBeat.o(57095);
        return str;
    }

    public interface ResultCallback {
        void onResult(String text, String unitRes);
    }
}
