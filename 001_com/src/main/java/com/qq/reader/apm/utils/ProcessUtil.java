package com.qq.reader.apm.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Name of the current process: looked up among the running processes, else read from
 * /proc/self/cmdline; the package name when neither tells it.
 */
public class ProcessUtil {

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
                int end = line.indexOf('\0');
                if (end >= 0) {
                    line = line.substring(0, end);
                }
                if (!line.isEmpty()) {
                    return line;
                }
            }
        } catch (Exception ignored) {
        }
        return context.getPackageName();
    }
}
