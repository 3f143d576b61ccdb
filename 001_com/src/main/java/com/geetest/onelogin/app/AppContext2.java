/*
 * Holds one process-wide Context in a static field. init stores the application context it is
 * given, or falls back to reflection through getContext, and reset clears the field. isMainProcess
 * compares the name in /proc/<pid>/cmdline with the package name, so the context must be set
 * before it is called.
 */
package com.geetest.onelogin.app;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * @ClassName: AppContext2
 */
public class AppContext2 {

    private static Context context;

    /**
     * Set context
     */
    public static void init(Context context) {
        AppMethodBeat.i(77391);
        if (context == null) {
            // Try to get Application context by other way
            AppContext2.context = getContext();
        } else {
            // Only the application context is kept, so an Activity passed in is not held by this
            // static field.
            AppContext2.context = context.getApplicationContext();
        }
        AppMethodBeat.o(77391);
    }

    public static void reset() {
        AppContext2.context = null;
    }

    /**
     * 判断是否在主线程（UI线程）
     */
    public static boolean isMainThread() {
        AppMethodBeat.i(77404);
        // Returns true only when the calling thread's Looper is the main Looper; a thread without
        // a Looper yields false.
        boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
        AppMethodBeat.o(77404);
        return isMainThread;
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess() {
        AppMethodBeat.i(77407);
        String pkgName = context.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());
        // A missing or empty process name counts as the main process. For package "a.b", a process
        // named "a.b:remote" gives false.
        boolean isMain = TextUtils.isEmpty(processName) || processName.equals(pkgName);
        AppMethodBeat.o(77407);
        return isMain;
    }

    /**
     * Get a Application based context
     */
    public static Context getContext() {
        AppMethodBeat.i(77399);
        // Reflection reaches ActivityThread.currentActivityThread().getApplication(). A non-null
        // result is cached, so later calls skip the lookup.
        if (context == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
                Object init = currentActivityThread.invoke(activityThread);
                if (init != null) {
                    Method getApplication = init.getClass().getDeclaredMethod("getApplication");
                    Context app = (Context) getApplication.invoke(init);
                    if (app != null) {
                        context = app;
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        Context result = context;
        AppMethodBeat.o(77399);
        return result;
    }

    private static String readProcessName(int pid) {
        AppMethodBeat.i(77420);
        String processName = null;
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes; readLine reads it as a single
            // line.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the trailing NUL characters, since it removes every character
                // up to U+0020.
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed on every path, and a failure while closing is only printed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        AppMethodBeat.o(77420);
        return processName;
    }

}
