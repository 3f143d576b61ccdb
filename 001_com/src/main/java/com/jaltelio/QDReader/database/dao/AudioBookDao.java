/*
 * Reads and writes rows of the audiobook table keyed by Adid. AudioBookItem converts an item to
 * ContentValues on save and builds an item from a cursor row on load.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioBookDao {
    /**
     * Works as an upsert: a lookup decides between update and insert, so one Adid keeps one row
     * when saves go through here. It returns true unless an exception is thrown, and the update
     * and insert results are not checked.
     */
    public static boolean saveAudioBook(AudioBookItem item) {
        AppMethodBeat.i(140708);
        try {
            Cursor cursor = QDReaderDatabase.getInstance().query("audiobook", null, "Adid=" + item.Adid, null, null, null, null);
            boolean b = cursor.moveToNext();
            // Closed before the write, because only whether a row exists matters.
            cursor.close();
            ContentValues values = item.getContentValues();
            if (b) {
                QDReaderDatabase.getInstance().update("audiobook", values, "Adid=" + item.Adid, null);
            } else {
                QDReaderDatabase.getInstance().insert("audiobook", null, values);
            }
            AppMethodBeat.o(140708);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(140708);
        return false;
    }

    /**
     * Returns the first row for adid, mapped with its column names, or null when there is no row
     * or the query throws. The finally block closes the cursor on every path.
     */
    public static AudioBookItem getAudioBookById(long adid) {
        AppMethodBeat.i(140709);
        AudioBookItem item = null;
        Cursor cursor = null;
        try {
            cursor = QDReaderDatabase.getInstance().query("audiobook", null, "Adid=" + adid, null, null, null, null);
            if (cursor.moveToNext()) {
                String[] parameters = cursor.getColumnNames();
                item = new AudioBookItem(cursor, parameters);
            }
            AppMethodBeat.o(140709);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(140709);
        return null;
    }
}
