// Stand-in for JPush's core (cn.jiguang.api; its push service cannot be had here): whether the
// service may wake other apps. No service runs, so nothing is ever woken.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {

    private static boolean sWakeEnable = true;

    private JCoreInterface() {
    }

    public static void setWakeEnable(Context context, boolean enable) {
        sWakeEnable = enable;
    }
}
