package com.dev.component.ui.indicator;

import android.content.Context;

/**
 * The indicator's name for com.jaltelio.QDReader.core.util.DensityUtil.
 */
public class DensityUtil extends com.jaltelio.QDReader.core.util.DensityUtil {

    public static int dp2px(Context context, double dp) {
        return dp2px(context, (float) dp);
    }
}
