package com.jaltelio.QDReader.core.config;

import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * Where the app keeps its files: the folders of StoragePaths2 under the older names, per-user book
 * folders, caches, the crash folder and the database. Folder paths end in a separator.
 */
public class PathConfig extends StoragePaths2 {

    public static String getRootPath() {
        return StoragePaths.getBaseDir();
    }

    public static String getDownloadDir() {
        return StoragePaths.getDownloadDir();
    }

    public static String getGameDownloadPath() {
        return getGamesPath();
    }

    public static String getCacheDir() {
        return getCachePath();
    }

    public static String getTempCacheDir() {
        return StoragePaths.getSubDir("temp");
    }

    public static String getOtherCacheDir() {
        return StoragePaths.getSubDir("othercache");
    }

    public static String getAudioCacheDir() {
        return getAudioCachePath();
    }

    public static String getHttpCachePath() {
        return StoragePaths.getSubDir("httpcache");
    }

    public static String getImageCacheDirName() {
        return "imagecache";
    }

    public static String getImageCacheRootPath() {
        return getCachePath();
    }

    public static String getImageCachePath() {
        return getImageCacheRootPath() + getImageCacheDirName() + "/";
    }

    public static String getImageSavePath() {
        return getPicturesDir();
    }

    public static String getFontPath() {
        return StoragePaths.getSubDir("font");
    }

    public static String getThemePath() {
        return getReaderThemePath();
    }

    public static String getCrashPath() {
        return StoragePaths.getSubDir("crash");
    }

    public static String getUpdateApkPath() {
        return getApkPath();
    }

    /** The cloud settings last fetched from the server, kept as a JSON file. */
    public static String getCloudConfigFilePath() {
        return getRootPath() + "CloudConfig.json";
    }

    /** The database file of the app ("QDReader" in the app's database folder). */
    public static String getDbPath() {
        return ApplicationContext.getInstance().getDatabasePath("QDReader").getAbsolutePath();
    }

    public static String getDatabaseDir() {
        return ApplicationContext.getInstance().getDatabasePath("QDReader").getParent();
    }

    /** Where older versions kept the database: in the app's root folder on storage. */
    public static String getOldDatabasePath() {
        return getRootPath() + "QDReader.db";
    }

    /** The chapter files of one book of one user. */
    public static String getChapterPath(long bookId, long userId) {
        return getBookPath() + userId + "/" + bookId + "/";
    }

    public static String getChapterDir(long bookId, long userId) {
        return getChapterPath(bookId, userId);
    }

    /** The downloads of one book of one user. */
    public static String getDownloadPath(long bookId, long userId) {
        return getDownloadPath() + userId + "/" + bookId + "/";
    }

    public static String getDownloadDir(long bookId, long userId) {
        return getDownloadPath(bookId, userId);
    }
}
