package com.jaltelio.QDReader.framework.widget.indicator;

import android.content.Context;

/**
 * The indicator's name for com.jaltelio.QDReader.core.util.DensityUtil.
 */
public class DensityUtil extends com.jaltelio.QDReader.core.util.DensityUtil {

    public static int dip2px(Context context, double dp) {
        return dip2px(context, (float) dp);
    }
}
