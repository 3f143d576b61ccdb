package com.jaltelio.QDReader.data;

import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDConfigDatabase;
import com.jaltelio.QDReader.model.KeyValuePair;

/**
 * Reads of the old generation's data layer: a stored setting from the "setting" table (Key, Value)
 * of the config database. (The old book reads that other left-out files call on it, such as
 * markOpened, loadBook, getBook and getTicketSummary, are not written: none of those callers is built.)
 */
public final class BookDao {

    private BookDao() {
    }

    /** The stored setting under key, or null when it was never stored. */
    public static KeyValuePair getSetting(String key) {
        Cursor cursor = QDConfigDatabase.getInstance().query("setting", new String[]{"Key", "Value"},
                "Key = ?", new String[]{key}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new KeyValuePair(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
