package com.jaltelio.QDReader.core.config;

/**
 * More folders of the app under the names some callers use; the rest are those of PathConfig.
 */
public class AppConfig2 extends PathConfig {

    public static String getBaseDir() {
        return StoragePaths.getBaseDir();
    }

    /** The folder the app's files live in now; older versions kept them elsewhere. */
    public static String getTargetFolder() {
        return getBaseDir();
    }

    public static String getCloudConfigPath() {
        return getCloudConfigFilePath();
    }

    public static String getImageDir() {
        return getImagePath();
    }

    public static String getHeadImageDir() {
        return StoragePaths.getSubDir("headimage");
    }

    public static String getAudioDownloadPath() {
        return getAudioPath();
    }

    /** The downloaded themes of one user. */
    public static String getThemeDir(long userId) {
        return getReaderThemePath() + userId + "/";
    }
}
