package com.jaltelio.QDReader.data.db;

import android.content.ContentValues;

import com.jaltelio.QDReader.core.db.QDConfigDatabase;

/**
 * The old generation's database helper (data.AppSettings writes its settings through it). The
 * setting table it writes is the "setting" table (Key, Value) of the config database, so rows go
 * there.
 */
public final class DatabaseHelper {

    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    private DatabaseHelper() {
    }

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the row into the table, in place of a row with the same key (the setting table's Key
     * is its primary key, so a plain insert would keep a setting's first value); the row id, or -1
     * when it could not be written.
     */
    public long insert(String table, ContentValues values) {
        return QDConfigDatabase.getInstance().replace(table, null, values);
    }
}
