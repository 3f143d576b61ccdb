package com.tencent.upgrade.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Whether the code runs in the app's main process (the one named after the package).
 */
public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
