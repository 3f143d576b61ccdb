package com.jaltelio.QDReader.database;

import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * Static access to the app's key/value settings, which QDConfig keeps in the config database.
 * Every getter returns the stored text, or the given default when the key was never set.
 */
public class SettingsStore {

    public static String getString(String key, String defaultValue) {
        return QDConfig.getInstance().GetSetting(key, defaultValue);
    }

    public static String getSetting(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String getValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static boolean putString(String key, String value) {
        return QDConfig.getInstance().SetSetting(key, value);
    }

    public static boolean setString(String key, String value) {
        return putString(key, value);
    }

    public static boolean setSetting(String key, String value) {
        return putString(key, value);
    }

    public static boolean saveString(String key, String value) {
        return putString(key, value);
    }

    public static boolean save(String key, String value) {
        return putString(key, value);
    }

    public static boolean put(String key, String value) {
        return putString(key, value);
    }
}
