/*
 * Builds absolute directory paths for the download, log and Retrofit cache folders. Each is a
 * subdirectory under getBaseDir, created on demand and returned with a trailing slash. getBaseDir
 * prefers the external files directory named by packageName and otherwise falls back to a fixed
 * internal files path. getRootDir instead uses the external storage root when it is mounted and
 * writable, else the internal files dir, with packageName appended either way.
 */
package com.jaltelio.QDReader.core.config;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class StoragePaths {
    /**
     * Set in the static initializer, so ApplicationContext must already hold the application
     * before this class is first touched.
     */
    private static String packageName;

    static {
        AppMethodBeat.i(50858);
        packageName = ApplicationContext.getInstance().getPackageName();
        AppMethodBeat.o(50858);
    }

    public static String getDownloadDir() {
        AppMethodBeat.i(50850);
        String subDir = getSubDir("download");
        AppMethodBeat.o(50850);
        return subDir;
    }

    public static String getLogDir() {
        AppMethodBeat.i(50853);
        String subDir = getSubDir("log");
        AppMethodBeat.o(50853);
        return subDir;
    }

    public static String getRootDir() {
        AppMethodBeat.i(50835);
        // Example: packageName "a.b" gives "/a.b/", which is appended to whichever base wins
        // below, e.g. filesDir + "/a.b/".
        String suffix = "/" + packageName + "/";
        Application applicationContext = ApplicationContext.getInstance();
        File filesDir = applicationContext.getFilesDir();
        String path;
        if (filesDir == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("/data/data/");
            sb.append(applicationContext.getPackageName());
            sb.append("/files");
            path = sb.toString();
        } else {
            path = filesDir.getAbsolutePath();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(path);
        sb2.append(suffix);
        path = sb2.toString();
        try {
            String externalStorageState = Environment.getExternalStorageState();
            // Only a mounted, existing, writable external root replaces the internal path, and any
            // exception from these checks keeps the internal one.
            if (!TextUtils.isEmpty(externalStorageState) && "mounted".equals(externalStorageState)) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null && externalStorageDirectory.exists() && externalStorageDirectory.canWrite()) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(externalStorageDirectory.getAbsolutePath());
                    sb3.append(suffix);
                    path = sb3.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(50835);
        return path;
    }

    public static String getRetrofitCacheDir() {
        AppMethodBeat.i(50849);
        String subDir = getSubDir("cache_retrofit");
        AppMethodBeat.o(50849);
        return subDir;
    }

    public static String getBaseDir() {
        AppMethodBeat.i(50814);
        Application applicationContext = ApplicationContext.getInstance();
        // Passing packageName as the type gives a subfolder of that name, and a null result, as
        // when shared storage is unavailable, selects the internal fallback.
        File externalFilesDir = applicationContext.getExternalFilesDir(packageName);
        String str;
        if (externalFilesDir == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("/data/data/");
            sb.append(applicationContext.getPackageName());
            sb.append("/files/");
            str = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(externalFilesDir.getAbsolutePath());
            sb2.append("/");
            str = sb2.toString();
        }
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppMethodBeat.o(50814);
        return str;
    }

    /**
     * Example: getSubDir("log") with base "/x/" creates "/x/log" and returns "/x/log/". Each call
     * re-runs getBaseDir, so a changed packageName takes effect at once.
     */
    public static String getSubDir(String str) {
        AppMethodBeat.i(50843);
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseDir());
        sb.append(str);
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(file.getAbsolutePath());
        sb2.append("/");
        str = sb2.toString();
        AppMethodBeat.o(50843);
        return str;
    }

    /**
     * Moves or creates nothing; only later calls to getBaseDir, getSubDir and getRootDir see the
     * new name.
     */
    public static void setPackageName(String str) {
        packageName = str;
    }
}
