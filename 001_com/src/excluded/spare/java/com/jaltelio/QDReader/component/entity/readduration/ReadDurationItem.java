/*
 * Holds one reading session for a book. The three-argument constructor starts a session from the
 * book ids and name, with StartTime and TotalTime left at 0. The Cursor constructor rebuilds a
 * session from a stored row, and getContentValues writes the same five columns under the same
 * names.
 */
package com.jaltelio.QDReader.component.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class ReadDurationItem {
    public long BookId;
    public long QDBookId;
    public String BookName;
    public long StartTime;
    public long TotalTime;

    public ReadDurationItem(long bookId,long qdBookId,String bookName) {
        BookId = bookId;
        QDBookId = qdBookId;
        BookName = bookName;
    }

    public ReadDurationItem(Cursor cursor) {
        // With a null cursor every field keeps its default, 0 or null.
        if (cursor == null){
            return;
        }
        BookId = cursor.getLong(cursor.getColumnIndex("BookId"));
        QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        BookName = cursor.getString(cursor.getColumnIndex("BookName"));
        StartTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
    }

    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("BookId", BookId);
        cv.put("QDBookId", QDBookId);
        cv.put("BookName", BookName);
        cv.put("StartTime", StartTime);
        cv.put("TotalTime", TotalTime);
        return cv;
    }
}
