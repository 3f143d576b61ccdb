/*
 * Maps one row of per-book, per-day reading time between a database cursor and ContentValues. Both
 * directions use the same six column names, so a row read by the constructor can be written back
 * by getContentValues with the same values.
 */
package com.jaltelio.QDReader.repository.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class BookReadTimeItem {
    public long BookId;
    public long QDBookId;

    public String BookName;

    public int ReadDate;

    public long TotalTime;

    public long LastWriteTime;

    /**
     * A null cursor returns at once, leaving the ids, ReadDate and times at 0 and BookName null.
     * Otherwise the cursor must already sit on a row that holds every column read below.
     */
    public BookReadTimeItem(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        BookId = cursor.getLong(cursor.getColumnIndex("BookId"));

        QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));

        BookName = cursor.getString(cursor.getColumnIndex("BookName"));

        ReadDate = cursor.getInt(cursor.getColumnIndex("ReadDate"));

        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));

        LastWriteTime = cursor.getLong(cursor.getColumnIndex("LastWriteTime"));
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("BookId", BookId);
        cv.put("QDBookId", QDBookId);
        cv.put("BookName", BookName);
        cv.put("ReadDate", ReadDate);
        cv.put("TotalTime", TotalTime);
        cv.put("LastWriteTime", LastWriteTime);
        return cv;
    }
}
