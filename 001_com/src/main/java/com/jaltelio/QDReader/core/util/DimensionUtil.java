package com.jaltelio.QDReader.core.util;

/**
 * dp turned into pixels with the application's density.
 */
public class DimensionUtil {

    public static int dp(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
