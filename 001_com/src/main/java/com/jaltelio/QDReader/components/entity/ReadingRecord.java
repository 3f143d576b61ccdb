/*
 * Holds one reading-time record for a book and converts it to and from a database row.
 * toContentValues writes the same five columns that the Cursor constructor reads, so a record
 * survives a round trip with its field values.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ReadingRecord {
    public int bookId;
    public long qdBookId;
    public long totalTime;
    public long startTime;
    public String bookName;

    /**
     * startTime and totalTime start at 0 here. The caller sets them before saving.
     */
    public ReadingRecord(int bookId, long qdBookId, String bookName) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.bookId = bookId;
        this.qdBookId = qdBookId;
        // Commas are removed from the name, so "A, B" becomes "A B". A null or empty name becomes
        // an empty string.
        this.bookName = TextUtils.isEmpty(bookName) ? "" : bookName.replaceAll(",", "");
    }

    public ReadingRecord(Cursor cursor) {
        // Reads the row the cursor is currently positioned on. getColumnIndex returns -1 for a
        // column the cursor does not have.
        if (cursor != null) {
            this.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
            this.qdBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
            this.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
            this.startTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
            this.totalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("BookId", bookId);
        values.put("QDBookId", qdBookId);
        values.put("BookName", bookName);
        values.put("StartTime", startTime);
        values.put("TotalTime", totalTime);
        return values;
    }
}
