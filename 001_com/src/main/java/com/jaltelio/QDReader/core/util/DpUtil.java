package com.jaltelio.QDReader.core.util;

/**
 * dp turned into pixels with the application's density.
 */
public class DpUtil extends PixelUtil {

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
