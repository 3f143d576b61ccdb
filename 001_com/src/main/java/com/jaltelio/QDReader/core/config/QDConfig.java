package com.jaltelio.QDReader.core.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.db.QDConfigDatabase;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings: string values by key, kept in the "setting" table (Key, Value) of the
 * config database and cached in memory. All settings are read on the first use (or by init/load);
 * every write goes to the cache and the table together.
 */
public class QDConfig {

    private static final String TABLE = "setting";

    private static volatile QDConfig instance;

    private final ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<>();
    private volatile boolean loaded;
    private String deviceId;

    private QDConfig() {
    }

    public static QDConfig getInstance() {
        if (instance == null) {
            synchronized (QDConfig.class) {
                if (instance == null) {
                    instance = new QDConfig();
                }
            }
        }
        return instance;
    }

    public static boolean isReady() {
        return instance != null && instance.loaded;
    }

    public static boolean isInitialized() {
        return isReady();
    }

    /** The folder that pictures the user saves go to, created if missing. */
    public static String getSaveDir() {
        return StoragePaths2.getPicturesRootDir();
    }

    public static String getImageSavePath() {
        return getSaveDir();
    }

    public void init() {
        load();
    }

    public void loadConfig() {
        load();
    }

    /** Reads every setting from the table into the cache. */
    public synchronized void load() {
        HashMap<String, String> read = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = QDConfigDatabase.getInstance().query(TABLE, new String[]{"Key", "Value"},
                    null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (key != null && value != null) {
                        read.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        settings.putAll(read);
        settings.keySet().retainAll(read.keySet());
        loaded = true;
    }

    /** Reads the table again, after rows were written to it directly. */
    public void reload() {
        load();
    }

    private void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    public String GetSetting(String key, String defaultValue) {
        ensureLoaded();
        if (key == null) {
            return defaultValue;
        }
        String value = settings.get(key);
        return value == null ? defaultValue : value;
    }

    /** Stores the value; returns whether the table took it. A null value deletes the key. */
    public boolean SetSetting(String key, String value) {
        if (key == null) {
            return false;
        }
        ensureLoaded();
        if (value == null) {
            return DeleteSetting(key);
        }
        settings.put(key, value);
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        return QDConfigDatabase.getInstance().replace(TABLE, null, values) != -1;
    }

    public boolean DeleteSetting(String key) {
        if (key == null) {
            return false;
        }
        ensureLoaded();
        settings.remove(key);
        return QDConfigDatabase.getInstance().delete(TABLE, "Key = ?", new String[]{key}) > 0;
    }

    public long GetSettingLong(String key, long defaultValue) {
        String value = GetSetting(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getSettingLong(String key, long defaultValue) {
        return GetSettingLong(key, defaultValue);
    }

    public long getLongSetting(String key, long defaultValue) {
        return GetSettingLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return GetSettingLong(key, defaultValue);
    }

    /** A copy of every stored setting. */
    public Map<String, String> getAll() {
        ensureLoaded();
        return new HashMap<>(settings);
    }

    /** Removes every setting, from the cache and the table. */
    public void resetAll() {
        settings.clear();
        loaded = true;
        QDConfigDatabase.getInstance().delete(TABLE, null, null);
    }

    /**
     * The device keys this install has had, kept "|"-joined under SettingIMEIList, for content
     * that was saved under an earlier one.
     */
    public List<String> getKeyList() {
        List<String> keys = new ArrayList<>();
        String list = GetSetting("SettingIMEIList", "");
        if (!TextUtils.isEmpty(list)) {
            for (String key : list.split("\\|")) {
                if (!TextUtils.isEmpty(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The device id that the device profile set at start. */
    public String getImei() {
        return deviceId;
    }

    /** The logged-in user's id, "0" when nobody is logged in. */
    public String getUserId() {
        return String.valueOf(QDUserManager.getInstance().getUserId());
    }
}
