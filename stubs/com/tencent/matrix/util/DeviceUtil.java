/*
 * Stand-in for the Matrix performance SDK (not served by any registry): its memory figures, read from the system's ActivityManager.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.util;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceUtil {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** Bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Kilobytes. */
    public static long getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? 0 : am.getMemoryClass() * 1024L;
    }

    /** Bytes. */
    public static long getLowMemoryThresold(Context context) {
        return memoryInfo(context).threshold;
    }

    public static boolean isLowMemory(Context context) {
        return memoryInfo(context).lowMemory;
    }

    /** Kilobytes. */
    public static long getMemFree(Context context) {
        return memoryInfo(context).availMem / 1024;
    }
}
