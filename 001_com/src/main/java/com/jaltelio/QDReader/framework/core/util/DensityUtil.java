package com.jaltelio.QDReader.framework.core.util;

/**
 * The framework's name for com.jaltelio.QDReader.core.util.DensityUtil.
 */
public class DensityUtil extends com.jaltelio.QDReader.core.util.DensityUtil {

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }
}
