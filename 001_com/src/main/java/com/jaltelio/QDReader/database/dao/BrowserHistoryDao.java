/*
 * Keeps a history of browsed books in the browser_history_book table of the QDReaderDatabase
 * singleton, using static methods keyed by QDBookId. add inserts a row stamped with the current
 * time, and updateLastReadTime refreshes that stamp. getAll returns the rows newest first by that
 * stamp, and exists works by scanning the whole list that getAll returns.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BrowserHistoryDao {
    public static void add(BookItem item, String type) {
        // The insert is unconditional, so adding one book twice gives two rows. remove later
        // deletes both.
        AppMethodBeat.i(123309);
        ContentValues cv = new ContentValues();
        cv.put("QDBookId", item.QDBookId);
        cv.put("BookName", item.BookName);
        cv.put("Author", item.Author);
        cv.put("LastReadTime", System.currentTimeMillis());
        cv.put("Type", type);
        cv.put("Cover", item.Cover);
        cv.put("Adid", item.Adid);
        QDReaderDatabase.getInstance().insert("browser_history_book", null, cv);
        AppMethodBeat.o(123309);
    }

    public static void remove(long qdBookId) {
        AppMethodBeat.i(123310);
        String[] args = {Long.toString(qdBookId)};
        QDReaderDatabase.getInstance().delete("browser_history_book", "QDBookId = ?", args);
        AppMethodBeat.o(123310);
    }

    public static void updateLastReadTime(long qdBookId) {
        // Every row with this QDBookId gets the current time, which moves the book to the front of
        // getAll.
        AppMethodBeat.i(123312);
        ContentValues cv = new ContentValues();
        cv.put("LastReadTime", System.currentTimeMillis());
        String[] args = {Long.toString(qdBookId)};
        QDReaderDatabase.getInstance().update("browser_history_book", cv, "QDBookId = ?", args);
        AppMethodBeat.o(123312);
    }

    public static ArrayList<BookItem> getAll() {
        AppMethodBeat.i(123307);
        ArrayList<BookItem> out = new ArrayList<>();
        Cursor c = null;
        try {
            c = QDReaderDatabase.getInstance().query("browser_history_book", null, null, null, null, null, "LastReadTime desc");
            // Column names are read once and passed to each BookItem constructor.
            String[] cols = c.getColumnNames();
            while (c.moveToNext()) {
                out.add(new BookItem(c, cols));
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) c.close();
            AppMethodBeat.o(123307);
        }
        return out;
    }

    public static boolean exists(long qdBookId) {
        AppMethodBeat.i(123314);
        // All rows are keyed by QDBookId in a LongSparseArray, then the id is looked up. An empty
        // table or a read error, where getAll returns an empty list, gives false.
        LongSparseArray<BookItem> map = new LongSparseArray<>();
        ArrayList<BookItem> all = new ArrayList<>();
        all = getAll();
        for (int i = 0; i < all.size(); i++) {
            BookItem it = all.get(i);
            map.put(it.QDBookId, it);
        }
        if (map.size() > 0 && map.get(qdBookId) != null) {
            AppMethodBeat.o(123314);
            return true;
        }
        AppMethodBeat.o(123314);
        return false;
    }
}
