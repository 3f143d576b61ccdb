/*
 * Converts dp lengths to pixels using the display density, read either from a Context or passed in
 * directly.
 */
package com.geetest.onelogin.util;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DensityUtils {

    /**
     * dp转px
     */
    public static int dpToPx(Context context, double dipValue) {
        AppMethodBeat.i(81533);
        final float scale = context.getResources().getDisplayMetrics().density;
        AppMethodBeat.o(81533);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5);
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        AppMethodBeat.i(81535);
        float density = context.getResources().getDisplayMetrics().density;
        AppMethodBeat.o(81535);
        return density;
    }

    /**
     * dp转px
     */
    public static int dpToPxByDensity(float density, double dp) {
        // Same rounding as dpToPx, for callers that already hold a density value.
        return (int) (dp * density + 0.5);
    }

}
