package com.jaltelio.QDReader.core.util;

import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * Strings of the application and dp turned into pixels, for callers that reach them through a
 * class rather than the Kotlin extensions.
 */
public class ResourceUtil {

    public static String getStringById(int resId) {
        return ApplicationContext.getInstance().getString(resId);
    }

    public static String getString(int resId) {
        return getStringById(resId);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int intToPixels(int dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int floatToPixels(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int getPixelFromDp(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    /** Whole dp values, which Kotlin callers pass as Int. */
    public static int getPixelFromDp(int dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        return DensityUtil.dpToPx(dp);
    }
}
