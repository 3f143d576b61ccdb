package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * Text measuring on a Paint, the page key that QDToast takes to show a toast only while its page
 * is on top, and leaving the app.
 */
public class TextMeasureUtil {

    /** The advance width of the text. Null or empty text is 0 wide. */
    public static float measureTextWidth(Paint paint, String text) {
        if (paint == null || text == null || text.length() == 0) {
            return 0;
        }
        return paint.measureText(text);
    }

    /** The advance width of text[start, end). */
    public static float measureTextWidth(Paint paint, String text, int start, int end) {
        if (paint == null || text == null || start >= end) {
            return 0;
        }
        return paint.measureText(text, start, end);
    }

    public static float getTextWidth(Paint paint, String text) {
        return measureTextWidth(paint, text);
    }

    public static float measureWidth(Paint paint, String text) {
        return measureTextWidth(paint, text);
    }

    public static float measureText(Paint paint, String text) {
        return measureTextWidth(paint, text);
    }

    /** The height of one line of the paint's font: descent less ascent. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static float getTextHeight(Paint paint) {
        return getFontHeight(paint);
    }

    public static float measureHeight(Paint paint) {
        return getFontHeight(paint);
    }

    /**
     * The class name of the activity: QDToast shows the toast only while that activity is on top
     * of the task. Null gives null, which shows it anywhere.
     */
    public static String getToastTag(Context activity) {
        return activity == null ? null : activity.getClass().getName();
    }

    public static String getToastOffset(Context activity) {
        return getToastTag(activity);
    }

    public static String getPageTag(Context activity) {
        return getToastTag(activity);
    }

    public static String getPageName(Context activity) {
        return getToastTag(activity);
    }

    public static String getTag(Context activity) {
        return getToastTag(activity);
    }

    public static String getStatusBarHeight(Context activity) {
        return getToastTag(activity);
    }

    public static String getToastPosition(Context activity) {
        return getToastTag(activity);
    }

    public static String getMeasureConfig(Context activity) {
        return getToastTag(activity);
    }

    public static String getBottomOffset(Context activity) {
        return getToastTag(activity);
    }

    public static String getBottomMargin(Context activity) {
        return getToastTag(activity);
    }

    public static String getTopOffset(Context activity) {
        return getToastTag(activity);
    }

    public static String getToastYOffset(Context activity) {
        return getToastTag(activity);
    }

    public static String getToastParam(Context activity) {
        return getToastTag(activity);
    }

    /** Ends the app's process, as after a forced update. */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
