package com.alipay.android.mini.util;

import android.content.Context;

/**
 * Helpers of the mini cashier's views.
 */
public final class MiniUtils {

    private MiniUtils() {
    }

    /** dp to whole pixels at the screen's density, rounded to the nearest pixel. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
