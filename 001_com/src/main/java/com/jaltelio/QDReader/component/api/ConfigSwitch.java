package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * The switches that ask for a data set to be fetched again: the bookshelf sync and the user info
 * after a login, the message UI info after the message service connects, and the cloud config
 * when its last load is old. They are kept in the settings, so a switch set before a restart still
 * holds after it (the bookshelf and user-info switches are read there by the sync jobs);
 * {@link #reload()} reads the message switch again after the cloud config has been applied.
 */
public class ConfigSwitch {

    private static final String KEY_BOOKSHELF_NEED_SYNC = "SettingBookShelfNeedSync";
    private static final String KEY_USER_INFO_NEED_REFRESH = "SettingUserInfoNeedRefresh";
    private static final String KEY_MSG_UI_INFO_NEED_UPDATE = "SettingMsgUIInfoNeedUpdate";
    private static final String KEY_CLOUD_CONFIG_LOAD_TIME = "SettingCloudConfigLoadTime";

    /** A cloud config older than this is fetched again even when the app version is unchanged. */
    private static final long CLOUD_CONFIG_MAX_AGE = 2 * 60 * 60 * 1000L;

    private static volatile boolean sLoaded;
    private static volatile boolean sMsgUIInfoNeedUpdate = true;
    private static volatile long sCloudConfigLoadTime;

    /** Reads the switches from the settings; called after a cloud config has been applied. */
    public static synchronized void reload() {
        QDConfig config = QDConfig.getInstance();
        sMsgUIInfoNeedUpdate = !"0".equals(config.GetSetting(KEY_MSG_UI_INFO_NEED_UPDATE, "1"));
        // A reload follows a config load, so this is the time of the last load.
        sCloudConfigLoadTime = System.currentTimeMillis();
        config.SetSetting(KEY_CLOUD_CONFIG_LOAD_TIME, String.valueOf(sCloudConfigLoadTime));
        sLoaded = true;
    }

    private static void ensureLoaded() {
        if (!sLoaded) {
            synchronized (ConfigSwitch.class) {
                if (!sLoaded) {
                    QDConfig config = QDConfig.getInstance();
                    sMsgUIInfoNeedUpdate = !"0".equals(config.GetSetting(KEY_MSG_UI_INFO_NEED_UPDATE, "1"));
                    sCloudConfigLoadTime = config.GetSettingLong(KEY_CLOUD_CONFIG_LOAD_TIME, 0L);
                    sLoaded = true;
                }
            }
        }
    }

    /** True when no cloud config was loaded yet, or the last one is older than two hours. */
    public static boolean shouldRefreshCloudConfig() {
        ensureLoaded();
        return System.currentTimeMillis() - sCloudConfigLoadTime > CLOUD_CONFIG_MAX_AGE;
    }

    public static void setBookShelfNeedSync(boolean needSync) {
        QDConfig.getInstance().SetSetting(KEY_BOOKSHELF_NEED_SYNC, needSync ? "1" : "0");
    }

    public static void setUserInfoNeedRefresh(boolean needRefresh) {
        QDConfig.getInstance().SetSetting(KEY_USER_INFO_NEED_REFRESH, needRefresh ? "1" : "0");
    }

    public static boolean isMsgUIInfoNeedUpdate() {
        ensureLoaded();
        return sMsgUIInfoNeedUpdate;
    }

    public static void setMsgUIInfoNeedUpdate(boolean needUpdate) {
        ensureLoaded();
        sMsgUIInfoNeedUpdate = needUpdate;
        QDConfig.getInstance().SetSetting(KEY_MSG_UI_INFO_NEED_UPDATE, needUpdate ? "1" : "0");
    }
}
