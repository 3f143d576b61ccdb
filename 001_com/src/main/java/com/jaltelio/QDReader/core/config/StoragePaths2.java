/*
 * Builds the file-system paths the reader uses for downloads, books, media, caches, logs and
 * pictures. The static block gives StoragePaths the package name before any path is built. Class
 * initialization runs it before the first static call. Most paths are the shared base directory or
 * one of its named subdirectories. A few are under app-internal storage instead, and only those
 * methods create directories.
 */
package com.jaltelio.QDReader.core.config;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.core.ApplicationContext;

import java.io.File;

public class StoragePaths2 {
    static {
        // Must run before any getBaseDir or getSubDir call, so that the base directory is resolved
        // under this name.
        StoragePaths.setPackageName("QDReader");
    }

    public static String getApkPath() {
        return StoragePaths.getBaseDir() + "QDReader.apk";
    }

    public static String getCheckInJsonPath() {
        return StoragePaths.getBaseDir() + "CheckIn.json";
    }

    public static String getDailyReadingJsonPath() {
        return StoragePaths.getBaseDir() + "DailyReading.json";
    }

    public static String getUpdateXmlPath() {
        return StoragePaths.getBaseDir() + "QDReaderAndroidUpdateNew.xml";
    }


    public static String getVideoAdPath() {
        return StoragePaths.getBaseDir() + "QDAd";
    }

    public static String getConfigPath() {
        return StoragePaths.getBaseDir() + "QDConfig";
    }

    public static String getReaderRootPath() {
        return StoragePaths.getBaseDir() + "QDReader";
    }

    public static String getRootDir() {
        return StoragePaths.getBaseDir();
    }

    public static String getLogDir() {
        // A fixed internal-storage path built from the package name, not the base directory. It is
        // created on demand, which sets it apart from getLogPath.
        String dir = "/data/data/" + ApplicationContext.getInstance().getPackageName() + "/files/log";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    public static String getLocalBookPath() {
        return StoragePaths.getSubDir("localBook");
    }

    public static String getThemePath(long themeId) {
        // Under the app's internal files directory, one folder per theme id, ending with a
        // separator. Nothing creates the folder here.
        String path = ApplicationContext.getInstance().getFilesDir().getPath() + File.separator + "ReaderTheme" + File.separator + themeId + File.separator;
        return path;
    }

    public static String getSplashPath() {
        return StoragePaths.getSubDir("splash");
    }

    public static String getLogPath() {
        return StoragePaths.getSubDir("log");
    }

    public static String getXlogPath() {
        return StoragePaths.getSubDir("xlog");
    }

    public static String getEpubPath() {
        return StoragePaths.getSubDir("epub");
    }

    public static String getImagePath() {
        return StoragePaths.getSubDir("image");
    }

    public static String getBookPath() {
        return StoragePaths.getSubDir("book");
    }

    public static String getAudioPath() {
        return StoragePaths.getSubDir("audio");
    }

    public static String getReaderThemePath() {
        return StoragePaths.getSubDir("ReaderTheme");
    }

    public static String getCoverPath() {
        return StoragePaths.getSubDir("cover");
    }

    public static String getBookChapterPath(long chapterId, long bookId) {
        // The book id comes before the chapter id even though the parameters are in the opposite
        // order. Chapter 5 of book 12 appends "12/5/" to the book directory.
        return getBookPath() + bookId + "/" + chapterId + "/";
    }

    public static String getEpubChapterPath(long chapterId, long bookId) {
        // Same layout as getBookChapterPath, but under the epub directory.
        return getEpubPath() + bookId + "/" + chapterId + "/";
    }

    public static String getVideoCoverPath() {
        return StoragePaths.getSubDir("videocover");
    }

    public static String getBookImagePath() {
        return StoragePaths.getSubDir("bookimage");
    }

    public static String getDownloadImagePath() {
        return StoragePaths.getSubDir("downloadimage");
    }


    public static String getDownloadPath() {
        return StoragePaths.getSubDir("download");
    }

    public static String getGamesPath() {
        return StoragePaths.getSubDir("games");
    }

    public static String getGamePath() {
        return StoragePaths.getSubDir("game");
    }

    public static String getCachePath() {
        return StoragePaths.getSubDir("cache");
    }

    public static String getMonitorPath() {
        return StoragePaths.getSubDir("monitor");
    }

    public static String getPatchPath() {
        return StoragePaths.getSubDir("patch");
    }

    public static String getVideoCachePath() {
        return StoragePaths.getSubDir("QDVideoCache");
    }

    public static String getAudioCachePath() {
        return StoragePaths.getSubDir("QDAudioCache");
    }

    /**
     * With write permission, uses a public DCIM/QDReader folder and creates it. Without it, uses
     * the app-specific Pictures directory, which needs no permission, or a Pictures folder under
     * internal files when external storage is unavailable.
     */
    public static String getPicturesRootDir() {
        if (ContextCompat.checkSelfPermission(ApplicationContext.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + "/QDReader";
            File dcimFile = new File(dcimDir);
            if (!dcimFile.exists()) {
                dcimFile.mkdirs();
            }
            return dcimDir;
        } else {
            File picturesDir = ApplicationContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (picturesDir == null) {
                picturesDir = new File(ApplicationContext.getInstance().getFilesDir(), Environment.DIRECTORY_PICTURES);
                picturesDir.mkdirs();
            }
            return picturesDir.getAbsolutePath();
        }
    }

    public static String getPicturesDir() {
        // Reuses the chosen root and creates it if needed. A trailing "/" is added so callers can
        // append file names directly.
        String dcimDir = getPicturesRootDir();
        File dcimFile = new File(dcimDir);
        if (!dcimFile.exists()) {
            dcimFile.mkdirs();
        }
        return dcimFile.getAbsolutePath() + "/";
    }

    public static String getBookResourcesPath(long bookId, long timestamp) {
        // The timestamp forms the outer folder and the book id the inner one. For timestamp 7 and
        // book 12 the path appends "7/12/resources/".
        return getBookPath() + timestamp + "/" + bookId + "/resources/";
    }

    public static String getAutoTrackerPath() {
        return StoragePaths.getSubDir("autotracker");
    }
}
