/*
 * Read-through, write-through key/value settings. getValue loads a key from BookDao once and
 * caches it, caching defaultValue when no row exists. putValue updates the cache and inserts a row
 * into the setting table.
 */
package com.jaltelio.QDReader.data;

import android.content.ContentValues;

import com.jaltelio.QDReader.data.db.DatabaseHelper;
import com.jaltelio.QDReader.model.KeyValuePair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AppSettings {
    static Map<String, String> cache = Collections.synchronizedMap(new HashMap<>());

    public static String getValue(String key, String defaultValue) {
        // Once a key is cached, later calls ignore their defaultValue, and also ignore database
        // changes made elsewhere, until clearCache.
        if (!cache.containsKey(key)) {
            KeyValuePair kv = BookDao.getSetting(key);
            if (kv == null) {
                cache.put(key, defaultValue);
            } else {
                cache.put(key, kv.value);
            }
        }
        return cache.get(key);
    }

    public static boolean putValue(String key, String value) {
        cache.put(key, value);
        ContentValues cv = new ContentValues();
        cv.put("Key", key);
        cv.put("Value", value);
        // Returns true when insert yields a positive row id; the cache already holds the new value
        // even when this returns false.
        return DatabaseHelper.getInstance().insert("setting", cv) > 0;
    }

    public static void clearCache() {
        cache.clear();
    }
}
