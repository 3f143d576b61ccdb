/*
 * Resolves and creates the app's storage directories, preferring the external files area and
 * falling back to the internal files path.
 */
package com.jaltelio.QDReader.network.config.storage;

import android.app.Application;

import com.jaltelio.QDReader.network.config.ApplicationHolder;

import java.io.File;

public class CachePaths {

    /**
     * Read once when the class loads, so ApplicationHolder must already hold the application
     * before this class is first used.
     */
    private static String packageName = ApplicationHolder.getApplication().getPackageName();

    public static String getCacheDirectory() {
        return getSubDirectory("cache");
    }

    public static String getFilesDirectory() {
        Application inst = ApplicationHolder.getApplication();
        // The package name is passed as the type subfolder. A null result, as when external
        // storage is unavailable, selects the internal path instead.
        File fileDir = inst
                .getExternalFilesDir(packageName);
        String filesDir;

        if (fileDir != null) {
            filesDir = fileDir.getAbsolutePath() + "/";
        } else {
            filesDir = "/data/data/" + inst.getPackageName()
                    + "/files/";
        }
        File file = new File(filesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filesDir;
    }

    public static String getSubDirectory(String subDirectory) {
        File file = new File(getFilesDirectory() + subDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }
}
