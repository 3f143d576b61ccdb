package com.jaltelio.QDReader.core.util;

import android.content.Context;

/**
 * dp turned into pixels with the application's density.
 */
public class DpUtil extends PixelUtil {

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    /** With the given context's density. */
    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
