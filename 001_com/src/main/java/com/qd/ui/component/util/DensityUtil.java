package com.qd.ui.component.util;

import android.content.Context;

/**
 * Converts dp to pixels with the given context's display density, rounding as
 * {@link CommonUtils} does.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return CommonUtils.dpToPxIntWithContext(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return CommonUtils.dpToPxIntWithContext(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return CommonUtils.dpToPxRounded(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float floatDpToPx(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }
}
