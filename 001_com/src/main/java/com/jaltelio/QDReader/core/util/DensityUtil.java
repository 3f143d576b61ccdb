package com.jaltelio.QDReader.core.util;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DensityUtil {

    /**
     * Uses the application context density. Adding 0.5 rounds positive values to the nearest
     * pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dpVal) {
        AppMethodBeat.i(62880);
        int px = (int) (dpVal * ApplicationContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(62880);
        return px;
    }

    /**
     * Same rounding: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
     */
    public static int pxToDp(float pxVal) {
        AppMethodBeat.i(62881);
        int dp = (int) (pxVal / ApplicationContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(62881);
        return dp;
    }
}
