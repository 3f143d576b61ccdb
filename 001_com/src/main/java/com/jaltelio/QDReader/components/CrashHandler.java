/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * text report to a new file under the crash directory, then hands the crash to whichever handler
 * was the default before. The report combines package version data, every declared field of Build
 * read by reflection, the throwable's stack traces and memory information, one key:value pair per
 * line.
 */
package com.jaltelio.QDReader.components;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaltelio.QDReader.core.memory.MemoryInfo;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context context;

    /**
     * The default handler captured when init ran. If none was set it is null, and
     * uncaughtException then only writes the report.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * When NotDoVerifyClasses.DO_VERIFY_CLASSES is true, prints the AntiLazyLoad class to standard
     * output; otherwise it does nothing.
     */
    public CrashHandler() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
        // The previous default is read before this one replaces it, which is what lets
        // uncaughtException forward every crash to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        CrashReport.initCrashReport(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Exception thrown while writing the report is logged and swallowed, so the previous
        // handler below still receives the crash.
        try {
            handleException(ex);
        } catch (Exception e) {
            QDLog.exception(e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * For a null throwable it returns false and writes nothing.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        saveCrashReport(ex);
        return true;
    }




    private String saveCrashReport(Throwable th) {
        Properties crashReport = collectDeviceInfo();

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);

        QDLog.exception(th);
        th.printStackTrace(printWriter);

        // printStackTrace above has already written the top throwable; this walk prints each cause
        // again on its own until getCause returns null.
        th = th.getCause();

        while (th != null) {
            th.printStackTrace(printWriter);
            th = th.getCause();
        }

        // The current Date's toString text is joined directly to the front of the trace, with no
        // separator.
        String stacktrace = (new Date(System.currentTimeMillis())).toString() + result.toString();

        printWriter.close();

        crashReport.put("STACK_TRACE", stacktrace);
        crashReport.put("Memory", MemoryInfo.getMemoryInfo());

        StringBuffer sbReport = new StringBuffer();

        // Properties is a Hashtable, so entries come out in hash order, not insertion order. Each
        // entry becomes one key:value line ending in CRLF.
        Iterator iterator = crashReport.keySet().iterator();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            sbReport.append(key.toString());
            sbReport.append(":");
            sbReport.append(crashReport.get(key));
            sbReport.append("\r\n");
        }

        // The name is the crash path string, then crash_, the app identifier, an underscore and
        // the current milliseconds. Because the parts are joined as plain strings, the file lands
        // inside the crash directory only when getCrashPath ends with a separator.
        File file = new File(PathConfig.getCrashPath() + "crash_" + com.jaltelio.QDReader.core.config.AppConfig.getInstance().getIdentifier() + "_" + System.currentTimeMillis());
        FileUtil.createFile(file, true);

        FileUtil.writeFile(file, sbReport.toString());
        return file.getAbsolutePath();
    }

    private Properties collectDeviceInfo() {
        Properties crashReport = new Properties();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as "not set", and versionCode as its decimal
                // string. If the lookup throws, neither key is added.
                String versionName = pi.versionName == null ? "not set" : pi.versionName;
                String versionCode = String.valueOf(pi.versionCode);
                crashReport.put("versionName", versionName);
                crashReport.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            QDLog.exception(e);
        }

        // Each declared field of Build becomes a key named after the field, holding its value's
        // toString. A field whose value is null or can't be read throws; that exception is logged
        // and the field is skipped while the loop goes on.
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
}
