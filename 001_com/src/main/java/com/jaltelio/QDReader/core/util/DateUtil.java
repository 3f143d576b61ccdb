package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the list and input screens: dates and count-downs, counts in ten-thousands,
 * info lines joined with "·", input length counting, and the search keyword highlighted in a view.
 */
public class DateUtil {

    private static final String SEPARATOR = "·";

    // ---- dates and times ----

    public static boolean isSameDay(long first, long second) {
        return StringUtil.isSameDay(first, second);
    }

    public static boolean isToday(long time, long now) {
        return isSameDay(time, now);
    }

    /** The day of time as yyyyMMdd, the key under which reading time is kept per day. */
    public static String getDayStart(long time) {
        return formatCompactDate(time);
    }

    public static String formatTime(long time) {
        return TimeUtil.formatTime(time);
    }

    /** yyyy-MM-dd. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(Date date) {
        return date == null ? "" : formatDate(date.getTime());
    }

    /** yyyyMMdd, e.g. 20240131. */
    public static String formatCompactDate(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time));
    }

    /** A time left in milliseconds as HH:mm:ss. */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String formatCountDown(long millis) {
        return formatCountdown(millis);
    }

    public static String formatRemainTime(long millis) {
        return formatCountdown(millis);
    }

    public static String formatDuration(long millis) {
        return formatCountdown(millis);
    }

    /** A number of hours ("2", "1.5") with the hour unit. */
    public static String formatHours(Context context, double hours) {
        return new DecimalFormat("0.#").format(hours) + context.getString(R.string.xiaoshi);
    }

    // ---- numbers ----

    public static String formatCount(long count) {
        return NumberFormatter.formatChinese(count);
    }

    public static String formatCount(Context context, long count) {
        return formatCount(count);
    }

    /** A count given as text; text that is no number stays as it is. */
    public static String formatCount(String count) {
        if (!StringUtil.isNumeric(count)) {
            return StringUtil2.nullToEmpty(count);
        }
        return formatCount(Long.parseLong(count));
    }

    public static String formatWordCount(long count) {
        return formatCount(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    /** An amount of money without trailing zeros: "12.50" gives "12.5", "3.0" gives "3". */
    public static String formatAmount(String amount) {
        try {
            return new DecimalFormat("0.##").format(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return StringUtil2.nullToEmpty(amount);
        }
    }

    public static String format(int value) {
        return String.valueOf(value);
    }

    public static boolean isNumeric(String text) {
        return StringUtil.isNumeric(text);
    }

    // ---- text ----

    /** The non-empty parts joined with "·". */
    public static String joinText(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static String joinInfo(String author, String category, String extra) {
        return joinText(author, category, extra);
    }

    public static String joinTags(String first, String second, String third) {
        return joinText(first, second, third);
    }

    public static String formatBookInfo(String author, String category, String status, String words) {
        return joinText(author, category, status, words);
    }

    /** Text trimmed, with each run of white space folded to one space; null gives "". */
    public static String formatText(String text) {
        return StringUtil2.nullToEmpty(text).replaceAll("\\s+", " ").trim();
    }

    public static String formatIntro(String intro) {
        return formatText(intro);
    }

    public static String formatDescription(String description) {
        return formatText(description);
    }

    public static String ellipsize(String text, int maxLength, boolean ellipsis) {
        return StringUtil.truncate(text, maxLength, ellipsis);
    }

    /**
     * The length of input as the limits count it: a Chinese (non-ASCII) character is one, two
     * ASCII characters are one (an odd one rounds up).
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) < 128 ? 1 : 2;
        }
        return (halves + 1) / 2;
    }

    public static int countWords(String text) {
        return getTextLength(text);
    }

    public static int countCharacters(String text) {
        return getTextLength(text);
    }

    /** Appends text to the view in the color. Null or empty text adds nothing. */
    public static void appendColoredText(CharSequence text, int color, TextView view) {
        if (TextUtils.isEmpty(text) || view == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(span);
    }

    /**
     * Shows text in the view with every occurrence of keyword (ignoring case) in the search
     * highlight color. Without a keyword the text is shown plain.
     */
    public static void highlightKeyword(CharSequence text, String keyword, TextView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            view.setText(text);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(view.getContext(), R.color.zm);
        String lower = text.toString().toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = lower.indexOf(key);
        while (from >= 0) {
            sb.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lower.indexOf(key, from + key.length());
        }
        view.setText(sb);
    }

    public static void setHighlightText(CharSequence text, String keyword, TextView view) {
        highlightKeyword(text, keyword, view);
    }
}
