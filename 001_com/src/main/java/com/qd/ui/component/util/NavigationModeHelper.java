/*
 * Reports whether gesture navigation is on by reading a brand-specific integer from
 * Settings.Global. getNavigationModeKey picks the key from Build.BRAND, and isGestureNavigationOn
 * reads it.
 */
package com.qd.ui.component.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NavigationModeHelper {

    /**
     * 获取导航模式的存储节点
     */
    public static String getNavigationModeKey() {
        AppMethodBeat.i(83314);
        // Brand names match ignoring case; an empty or unlisted brand falls back to the same key
        // as HUAWEI, e.g. "Xiaomi" gives "force_fsg_nav_bar".
        String brand = android.os.Build.BRAND;
        if(TextUtils.isEmpty(brand)){
            AppMethodBeat.o(83314);
            return "navigationbar_is_min";
        }
        if(brand.equalsIgnoreCase("HUAWEI")){
            AppMethodBeat.o(83314);
            return "navigationbar_is_min";
        }
        if(brand.equalsIgnoreCase("XIAOMI")){
            AppMethodBeat.o(83314);
            return "force_fsg_nav_bar";
        }
        if(brand.equalsIgnoreCase("VIVO")){
            AppMethodBeat.o(83314);
            return "navigation_gesture_on";
        }
        if(brand.equalsIgnoreCase("OPPO")){
            AppMethodBeat.o(83314);
            return "navigation_gesture_on";
        }
        AppMethodBeat.o(83314);
        return "navigationbar_is_min";
    }

    /**
     * 是否开启了全面屏的手势导航模式
     */
    public static boolean isGestureNavigationOn(Context context) {
        AppMethodBeat.i(83308);
        int mode = 0;
        // Settings.Global exists from API 17; below that, or when the key is absent, mode stays 0
        // and the result is false. Any non-zero value counts as on, not only 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mode = Settings.Global.getInt(context.getContentResolver(),
                    getNavigationModeKey(),
                    0);/*手势导航是1 传统三大金刚键是0*/
        }
        boolean on = mode != 0;
        AppMethodBeat.o(83308);
        return on;
    }
}
