/*
 * Reads and writes the chapter lists of TXT books in the "txtchapter" table through
 * QDReaderDatabase, one book id at a time. queryChapters returns a book's rows ordered by
 * ChapterId, and saveChapters replaces all of a book's rows inside one transaction.
 */
package com.jaltelio.QDReader.readerengine.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;

public class TxtChapterDao {

    /**
     * Rows come back in ascending ChapterId order; any error is logged, and the rows read so far
     * are returned; the cursor is always closed in finally.
     */
    public static ArrayList<TxtChapterItem> queryChapters(int bookId) {
        AppMethodBeat.i(92994);
        ArrayList<TxtChapterItem> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The int book id is written straight into the selection string, so no selection
            // arguments are needed.
            cursor = QDReaderDatabase.getInstance().query("txtchapter", null, "BookId=" + bookId,
                    null, null, null, "ChapterId");
            while (cursor.moveToNext()) {
                TxtChapterItem txtChapterItem = new TxtChapterItem();
                txtChapterItem.ChapterId = cursor.getLong(cursor.getColumnIndex("ChapterId"));
                txtChapterItem.ChapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
                txtChapterItem.BookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                txtChapterItem.Position = cursor.getInt(cursor.getColumnIndex("Position"));
                arrayList.add(txtChapterItem);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(92994);
        }
        return arrayList;
    }

    public static boolean saveChapters(ArrayList<TxtChapterItem> arrayList, int bookId)
            throws Exception {
        boolean success;
        AppMethodBeat.i(93003);
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            // The book's old rows are deleted inside the transaction before the new ones go in,
            // and setTransactionSuccessful runs only after every insert has gone through.
            QDReaderDatabase.getInstance().delete("txtchapter", "BookId=" + bookId, null);
            Iterator<TxtChapterItem> it = arrayList.iterator();
            while (it.hasNext()) {
                ContentValues contentValues = it.next().getContentValues();
                // ChapterId is left out of each insert, so the stored ids do not come from the
                // items passed in.
                contentValues.remove("ChapterId");
                QDReaderDatabase.getInstance().insert("txtchapter", null, contentValues);
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            Logger.exception(e);
            success = false;
        } finally {
            // endTransaction runs in finally, so the transaction is closed on both success and
            // failure; any failure returns false.
            QDReaderDatabase.getInstance().endTransaction();
            AppMethodBeat.o(93003);
        }
        return success;
    }
}
