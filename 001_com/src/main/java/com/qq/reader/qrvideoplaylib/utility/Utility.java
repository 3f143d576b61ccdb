package com.qq.reader.qrvideoplaylib.utility;

import android.content.Context;

/**
 * Size conversions of the video views.
 */
public final class Utility {

    private Utility() {
    }

    /** dp in pixels on context's screen, rounded. */
    public static int dip2px(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
