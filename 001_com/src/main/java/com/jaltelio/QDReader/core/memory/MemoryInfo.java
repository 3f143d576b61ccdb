package com.jaltelio.QDReader.core.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * The memory state written into crash reports.
 */
public final class MemoryInfo {

    private MemoryInfo() {
    }

    /**
     * One line, in KB: the process heap (max, total, free) and, while the application is known,
     * the device's available and total memory and whether the system counts it as low, e.g.
     * "max=262144KB total=40960KB free=10240KB avail=1048576KB systemTotal=3145728KB low=false".
     */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        sb.append("max=").append(runtime.maxMemory() / 1024).append("KB");
        sb.append(" total=").append(runtime.totalMemory() / 1024).append("KB");
        sb.append(" free=").append(runtime.freeMemory() / 1024).append("KB");
        Context context = ApplicationContext.getInstance();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            sb.append(" avail=").append(info.availMem / 1024).append("KB");
            sb.append(" systemTotal=").append(info.totalMem / 1024).append("KB");
            sb.append(" low=").append(info.lowMemory);
        }
        return sb.toString();
    }
}
