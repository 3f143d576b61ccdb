// Stand-in for the smart-refresh layout library's dp-to-pixel helper.
package com.layout.smartrefresh.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
