/*
 * Installs a default uncaught-exception handler that writes a crash report file and then opens an
 * error activity. That activity receives the stack trace, the report path and a restart activity
 * class through intent extras. The error and restart activities come from the static setters when
 * set; otherwise from activities in this package that declare the crash ERROR or RESTART actions,
 * with the launch activity as the restart fallback. A crash time kept in shared preferences, plus
 * a stack check for the error activity, sends repeat crashes to the previous handler. All state is
 * static, so install must run first, and restartApp starts an intent in a fresh task before ending
 * the process.
 */
package com.jaltelio.QDReader.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.jaltelio.QDReader.core.memory.MemoryInfo;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class QDCrashManager {
    /**
     * Set by install only in the branch that installs the handler. While it is null,
     * CrashExceptionHandler passes every crash on without writing a report.
     */
    static Application application;
    private static final String TAG = "QDCrashManager";
    /**
     * Starts empty. After opening the error activity, the handler finishes and clears whatever
     * activity it holds.
     */
    static WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Preference file and key for the time of the last handled crash, in milliseconds since the
     * epoch; reading returns -1 when none was stored.
     */
    static final String KEY_TIMESTAMP = "last_crash_timestamp";
    static final String PREFS_FILE = "custom_activity_on_crash";

    static boolean enabled = false;
    static boolean showErrorDetails = true;
    static boolean showRestartButton = true;
    static boolean allowRestart = true;
    /**
     * When non-null, these override the lookups: restartActivity replaces the RESTART-action and
     * launch-activity search, and errorActivity replaces the ERROR-action search.
     */
    static Class<? extends Activity> restartActivity = null;
    static Class<? extends Activity> errorActivity = null;
    /**
     * Receives onCrashHandled just before the error activity is started.
     */
    static EventListener listener = null;

    /**
     * restartApp calls onRestart on the listener it is given; the crash handler calls
     * onCrashHandled on the static listener.
     */
    public interface EventListener extends Serializable {
        void onCrashHandled();
        void onRestart();
    }

    /**
     * When NotDoVerifyClasses.DO_VERIFY_CLASSES is true, prints the AntiLazyLoad class to standard
     * output; otherwise it does nothing.
     */
    public QDCrashManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * A null context is ignored. CrashReport is initialised on every call, even when a handler is
     * already in place, and any Throwable during setup is logged rather than thrown.
     */
    public static void install(Context context) {
        if (context == null) {
            return;
        }

        try {
            CrashReport.initCrashReport(context);

            Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

            // A CrashExceptionHandler, or a handler class under "com.jaltelio.QDReader.crash", counts
            // as already installed, which keeps repeated calls from chaining handlers.
            if (oldHandler instanceof CrashExceptionHandler
                    || (oldHandler != null && oldHandler.getClass().getName().startsWith("com.jaltelio.QDReader.crash"))) {
                Log.e(TAG, "You have already installed CustomActivityOnCrash, doing nothing!");
            } else {
                // The handler and collectDeviceInfo later use this stored context. A context whose
                // application context is not an Application fails the cast, the catch below logs
                // it, and no handler is installed.
                application = (Application)context.getApplicationContext();
                // The new handler wraps the previous default so it can pass crashes on to it.
                Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(oldHandler));
            }
        } catch (Throwable t) {
            Log.e(TAG, "An unknown error occurred while installing CustomActivityOnCrash, it may not have been properly initialized. Please report this as a bug if needed.", t);
        }
    }

    private static boolean handleCrash(Throwable exception) {
        if (exception == null) {
            return  false;
        }
        saveCrashReport(exception);

        return true;
    }


    /**
     * True only when the stored time is not in the future and is under 2000 ms old. Example:
     * stored 10000, now 11500 gives a gap of 1500 < 2000, so true. With nothing stored, -1 makes
     * the gap huge and the result false, and a stored time ahead of the clock also gives false.
     */
    static boolean isRecentCrash(Context context) {
        long lastTimestamp = getLastCrashTime(context);
        long currentTimestamp = new Date().getTime();

        return lastTimestamp <= currentTimestamp && currentTimestamp - lastTimestamp < 2000;
    }

    private static long getLastCrashTime(Context context) {
        return context.getSharedPreferences(PREFS_FILE, 0).getLong(KEY_TIMESTAMP, -1L);
    }

    private static void saveLastCrashTime(Context context, long currentTimeStamp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, 0);
        // commit writes synchronously, so the timestamp is on disk before the process is killed
        // moments later.
        sharedPreferences.edit().putLong(KEY_TIMESTAMP, currentTimeStamp).commit();
    }

    static Class<? extends Activity> getErrorActivityClass(Context context) {
        return resolveErrorActivity(context);
    }

    /**
     * Looks for an activity in this package declaring the action
     * "com.jaltelio.QDReader.crash.ERROR", and takes the first match. It returns null if none
     * matches or the class cannot be loaded.
     */
    private static Class<? extends Activity> resolveErrorActivity(Context context) {
        Intent intent = new Intent().setAction("com.jaltelio.QDReader.crash.ERROR").setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);

            try {
                return (Class<? extends Activity>)Class.forName(resolveInfo.activityInfo.name);
            } catch (ClassNotFoundException ex) {
                Log.e(TAG, "Failed when resolving the error activity class via intent filter, stack trace follows!", ex);
            }
        }

        return null;
    }

    /**
     * Tries the RESTART action first and falls back to the package's launch activity; the result
     * is null only when neither resolves.
     */
    static Class<? extends Activity> getRestartActivity(Context context) {
        Class<? extends Activity> customErrorActivityClass = resolveRestartActivity(context);
        if (customErrorActivityClass == null) {
            customErrorActivityClass = getLaunchActivity(context);
        }

        return customErrorActivityClass;
    }

    /**
     * Same lookup as for the error activity, but for the RESTART action: the first matching
     * activity in this package, or null.
     */
    private static Class<? extends Activity> resolveRestartActivity(Context context) {
        Intent intent = new Intent().setAction("com.jaltelio.QDReader.crash.RESTART").setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);

            try {
                return (Class<? extends Activity>)Class.forName(resolveInfo.activityInfo.name);
            } catch (ClassNotFoundException ex) {
                Log.e(TAG, "Failed when resolving the restart activity class via intent filter, stack trace follows!", ex);
            }
        }

        return null;
    }

    /**
     * Reads back the class the handler stored under EXTRA_RESTART_ACTIVITY_CLASS. A missing extra,
     * or one that is not a Class, gives null; the cast to an Activity subclass is unchecked.
     */
    public static Class<? extends Activity> getRestartActivityFromIntent(Intent intent) {
        Serializable activityClass = intent.getSerializableExtra("EXTRA_RESTART_ACTIVITY_CLASS");
        return activityClass != null && activityClass instanceof Class ? (Class)activityClass : null;
    }

    private static Class<? extends Activity> getLaunchActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and this
        // method then returns null.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            try {
                return (Class<? extends Activity>)Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException ex) {
                Log.e(TAG, "Failed when resolving the restart activity class via getLaunchIntentForPackage, stack trace follows!", ex);
            }
        }

        return null;
    }

    /**
     * Scans every frame of the throwable, then of each cause, until the chain ends. The throwable
     * must be non-null, since the first pass reads it unchecked. Matching is on the exact class
     * name, so a frame in a nested class such as Name$1 doesn't count.
     */
    private static boolean isCausedByActivity(Throwable throwable, Class<? extends Activity> activityClass) {
        do {
            StackTraceElement[] arrStackTraceElement = throwable.getStackTrace();

            for (StackTraceElement element : arrStackTraceElement) {
                // 应用初始化时崩溃，或崩溃发生在指定的 Activity 中
                if ((element.getClassName().equals("android.app.ActivityThread") && element.getMethodName().equals("handleBindApplication"))
                        || element.getClassName().equals(activityClass.getName())) {
                    return true;
                }
            }

            throwable = throwable.getCause();
        } while (throwable != null);

        return false;
    }

    public static void restartApp(final Activity context, Intent restartIntent, EventListener eventListener) {
        // NEW_TASK with CLEAR_TASK starts the target in a new task and clears the existing
        // activities from it.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (eventListener != null) {
            eventListener.onRestart();
        }
        // The listener is told first; then the current activity finishes and the intent is started
        // before the process is killed.
        context.finish();
        context.startActivity(restartIntent);
        killProcess();
    }

    static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exit status 10 follows the kill by pid.
        System.exit(10);
    }

    public static void setErrorActivity(Class<? extends Activity> activityClass) {
        errorActivity = activityClass;
    }

    public static void setRestartActivity(Class<? extends Activity> activityClass) {
        restartActivity = activityClass;
    }


    /**
     * Builds a key:value report from the device info plus STACK_TRACE and Memory, writes it to a
     * new file in the crash directory and returns that file's absolute path. The handler passes
     * this path in EXTRA_ERROR_CRASH_FILE.
     */
    private static String saveCrashReport(Throwable th) {
        Properties crashReport = collectDeviceInfo();

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);

        QDLog.exception(th);
        th.printStackTrace(printWriter);

        // The top throwable is already printed; this walk adds each cause in turn until getCause
        // returns null.
        th = th.getCause();

        while (th != null) {
            th.printStackTrace(printWriter);
            th = th.getCause();
        }

        // The Date text is joined directly to the front of the trace, with no separator.
        String stacktrace = (new Date(System.currentTimeMillis())).toString() + result.toString();

        printWriter.close();

        crashReport.put("STACK_TRACE", stacktrace);
        crashReport.put("Memory", MemoryInfo.getMemoryInfo());

        StringBuffer sbReport = new StringBuffer();

        // Entries come out in Hashtable order, not insertion order, as one key:value line ending
        // in CRLF each.
        Iterator iterator = crashReport.keySet().iterator();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            sbReport.append(key.toString());
            sbReport.append(":");
            sbReport.append(crashReport.get(key));
            sbReport.append("\r\n");
        }

        // The path parts are joined as plain strings, so the file sits inside the crash directory
        // only if getCrashPath ends with a separator.
        File file = new File(PathConfig.getCrashPath() + "crash_" + com.jaltelio.QDReader.core.config.AppConfig.getInstance().getIdentifier() + "_" + System.currentTimeMillis());
        FileUtil.createFile(file, true);

        FileUtil.writeFile(file, sbReport.toString());
        return file.getAbsolutePath();
    }

    private static Properties collectDeviceInfo() {
        Properties crashReport = new Properties();
        try {
            // Reads through the static application, so install must have stored it first.
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set" : pi.versionName;
                String versionCode = String.valueOf(pi.versionCode);
                crashReport.put("versionName", versionName);
                crashReport.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            QDLog.exception(e);
        } catch (OutOfMemoryError e){
            QDLog.exception(e);
        }

        // Each declared field of Build is stored under its own name with its value's toString. A
        // null or unreadable value throws; that exception is logged and the field is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashReport.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        return crashReport;
    }

    /**
     * The default handler that install sets. It writes the crash report and opens the error
     * activity with the stack trace, the report file and the restart target, then ends the
     * process. A crash within 2 s of the last one, one in the error activity itself (or while the
     * application binds), or one with no error activity goes to the previous handler instead, so
     * a crash loop can't start.
     */
    static final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler oldHandler;

        CrashExceptionHandler(Thread.UncaughtExceptionHandler oldHandler) {
            this.oldHandler = oldHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Class<? extends Activity> errorClass = errorActivity != null ? errorActivity : getErrorActivityClass(application);
            if (application == null || errorClass == null || isRecentCrash(application)
                    || isCausedByActivity(throwable, errorClass)) {
                passOn(thread, throwable);
                return;
            }
            try {
                // The time is saved before any step that can fail, so a crash while building the
                // report or starting the activity still counts as recent for a crash within the
                // next 2 s.
                saveLastCrashTime(application, new Date().getTime());
                String crashFile = saveCrashReport(throwable);

                // A fresh trace of the throwable goes into the intent separately from the report
                // file.
                StringWriter stackTrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stackTrace);
                throwable.printStackTrace(printWriter);
                printWriter.close();

                Intent intent = new Intent(application, errorClass);
                intent.putExtra("EXTRA_STACK_TRACE", stackTrace.toString());
                // Thread name, a colon and the throwable's toString, e.g. "main:
                // java.lang.IllegalStateException: boom".
                intent.putExtra("EXTRA_ERROR_STACK_INFO", thread.getName() + ": " + throwable);
                intent.putExtra("EXTRA_ERROR_CRASH_FILE", crashFile);
                Class<? extends Activity> restartClass = restartActivity != null ? restartActivity : getRestartActivity(application);
                if (restartClass != null) {
                    // Class is Serializable, so the class object itself travels as this extra,
                    // which getRestartActivityFromIntent reads back.
                    intent.putExtra("EXTRA_RESTART_ACTIVITY_CLASS", restartClass);
                }
                // Starting an activity from the application context rather than an activity
                // requires NEW_TASK; CLEAR_TASK clears the existing activities from that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (listener != null) {
                    listener.onCrashHandled();
                }
                application.startActivity(intent);
                Activity last = activityRef.get();
                if (last != null) {
                    last.finish();
                    activityRef.clear();
                }
            } catch (Throwable t) {
                Log.e(TAG, "Failed to show the error activity, passing the crash on.", t);
                passOn(thread, throwable);
                return;
            }
            // Reached only when the error activity was started without a throw.
            killProcess();
        }

        /**
         * Forwards to the handler that was the default before install; if there was none, the
         * process is killed directly.
         */
        private void passOn(Thread thread, Throwable throwable) {
            if (oldHandler != null) {
                oldHandler.uncaughtException(thread, throwable);
            } else {
                killProcess();
            }
        }
    }
}
