/*
 * Stores and reads book-list records in the RecomBooklist table of the shared QDReaderDatabase.
 * Each record holds an id, a collected count and a comment count. saveBookLists writes a whole map
 * in one transaction through a compiled insert statement. insert does a single upsert: it looks
 * the id up with query, then updates or inserts. getAllBookLists and query read rows back through
 * the BookListInfoItem cursor constructor. The AppMethodBeat.i/o pairs are trace hooks, and every
 * exit path closes the one it opened.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookListInfoItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class BookListTable {
    /**
     * Batch-inserts every value of the map and returns true only if all rows were written and the
     * transaction was marked successful. The map keys are only used to reach the values; each
     * row's id comes from item.bookListId.
     */
    public static boolean saveBookLists(Map<Long, BookListInfoItem> bookListInfoItems) {
        AppMethodBeat.i(135320);
        if (bookListInfoItems != null && bookListInfoItems.size() > 0) {
            SQLiteStatement insertNoSwapStatement = null;
            try {
                insertNoSwapStatement = QDReaderDatabase.getInstance().compileStatement("insert into RecomBooklist (BookListId,BeCollectedCount,CommentCount) values (?,?,?)");
                QDReaderDatabase.getInstance().beginTransaction();
                for (Long key : bookListInfoItems.keySet()) {
                    BookListInfoItem item = bookListInfoItems.get(key);
                    insertNoSwapStatement.bindLong(1, item.bookListId);
                    insertNoSwapStatement.bindLong(2, item.mBeCollectedCount);
                    insertNoSwapStatement.bindLong(3, item.commentCount);
                    long result = insertNoSwapStatement.executeInsert();
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back every row already inserted by this call.
                    if (result < 0) {
                        return false;
                    }
                }
                QDReaderDatabase.getInstance().setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                Logger.exception(e);
                return false;
            } finally {
                // endTransaction must run on every path that began a transaction, or the shared
                // database would be left inside it. Its own failure is logged so that the
                // statement still gets closed.
                try {
                    QDReaderDatabase.getInstance().endTransaction();
                } catch (Exception e) {
                    Logger.exception(e);
                }
                if (insertNoSwapStatement != null) {
                    insertNoSwapStatement.close();
                }
                AppMethodBeat.o(135320);
            }
        }
        // Reached only when the map is null or empty; the try paths close their trace hook in the
        // finally block instead.
        AppMethodBeat.o(135320);
        return false;
    }

    /**
     *  获取所有的BookList
     */
    public static Map<Long, BookListInfoItem> getAllBookLists() {
        // Returns an empty map if there are no rows or the query throws. If a row fails partway
        // through, the rows read before it are kept.
        AppMethodBeat.i(135328);
        Cursor cursor = null;
        Map<Long, BookListInfoItem> bookListInfoItemMap = new HashMap<>();
        try {
            cursor =
                    QDReaderDatabase.getInstance().query("RecomBooklist",
                            new String[]{"BookListId", "BeCollectedCount", "CommentCount"}, null,
                            null, null, null, null);
            while (cursor.moveToNext()) {
                BookListInfoItem item = new BookListInfoItem(cursor);
                // Keyed by bookListId, so a repeated id keeps only the last row read.
                bookListInfoItemMap.put(item.bookListId, item);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(135328);
        }
        return bookListInfoItemMap;
    }

    /**
     * 入库
     */
    public static boolean insert(BookListInfoItem bookListInfoItem) {
        AppMethodBeat.i(135315);
        if (bookListInfoItem == null) {
            AppMethodBeat.o(135315);
            return false;
        }
        try {
            String where = "BookListId='" + bookListInfoItem.bookListId + "'";
            long result = 0;
            // Upsert. An existing row is updated through the same BookListId filter, otherwise a
            // new row is inserted. A stored row whose id reads back as 0 counts as absent, so the
            // insert path is taken.
            BookListInfoItem item = query(bookListInfoItem.bookListId);
            if (item != null && item.bookListId != 0) {
                result = QDReaderDatabase.getInstance().update("RecomBooklist", bookListInfoItem.getContentValues(), where, null);
            } else {
                result = QDReaderDatabase.getInstance().insert("RecomBooklist", null, bookListInfoItem.getContentValues());
            }
            // For update the result is the number of rows changed, and for insert it is the new
            // row id or -1 on failure. Either way, positive means something was written.
            boolean notNegativeOne = result > 0;
            AppMethodBeat.o(135315);
            return notNegativeOne;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(135315);
        return false;
    }

    public static BookListInfoItem query(long bookListId) {
        AppMethodBeat.i(135325);
        Cursor cursor = null;
        try {
            String where = "BookListId=" + bookListId;
            cursor = QDReaderDatabase.getInstance().query("RecomBooklist",
                    new String[]{"BookListId", "BeCollectedCount", "CommentCount"}, where, null
                    , null, null, null);
            Logger.e("查询数据反馈", cursor + "");
            // Only the first matching row is returned. The finally block still closes the cursor
            // after this return, so the item must take its values from the cursor inside its
            // constructor.
            while (cursor != null && cursor.moveToNext()) {
                return new BookListInfoItem(cursor);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(135325);
        }
        return null;
    }
}
