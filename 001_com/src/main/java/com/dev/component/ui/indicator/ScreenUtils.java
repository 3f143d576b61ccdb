package com.dev.component.ui.indicator;

import android.content.Context;

/**
 * Screen sizes in pixels, read from the context's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
