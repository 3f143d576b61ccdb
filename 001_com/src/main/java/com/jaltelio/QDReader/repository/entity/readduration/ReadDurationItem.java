/*
 * Holds one reading-session record for a book and converts it to and from a database row. The
 * columns are BookId, QDBookId, BookName, StartTime and TotalTime, named the same in the cursor
 * constructor and in getContentValues.
 */
package com.jaltelio.QDReader.repository.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class ReadDurationItem {
    public long BookId;
    public long QDBookId;
    public String BookName;
    public long StartTime;
    public long TotalTime;

    /**
     * Builds a record from the ids and name only; StartTime and TotalTime stay 0 until assigned.
     */
    public ReadDurationItem(long bookId, long qdBookId, String bookName) {
        BookId = bookId;
        QDBookId = qdBookId;
        BookName = bookName;
    }

    /**
     * A null cursor leaves every field at its default (0 or null). A non-null cursor must be
     * positioned on a row holding all five columns.
     */
    public ReadDurationItem(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        BookId = cursor.getLong(cursor.getColumnIndex("BookId"));
        QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        BookName = cursor.getString(cursor.getColumnIndex("BookName"));
        StartTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("BookId", BookId);
        cv.put("QDBookId", QDBookId);
        cv.put("BookName", BookName);
        cv.put("StartTime", StartTime);
        cv.put("TotalTime", TotalTime);
        return cv;
    }
}
