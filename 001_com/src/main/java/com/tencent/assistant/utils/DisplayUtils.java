package com.tencent.assistant.utils;

import android.content.Context;

/**
 * Size conversions of the download SDK's dialogs and buttons.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to whole pixels for the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
