/*
 * Converts dp to pixels with the display density and rounds to the nearest pixel, for example 10dp
 * at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.tencent.upgrade.util;

import android.content.Context;

public class SizeUtil {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
