package com.jaltelio.QDReader.core.util;

/**
 * dp turned into pixels with the application's density.
 */
public class PixelUtil {

    public static int floatToPixels(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int intToPixels(int dp) {
        return DensityUtil.dpToPx(dp);
    }
}
