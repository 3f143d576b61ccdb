/*
 * Maps one book's daily reading-time row between a database cursor and ContentValues. The Cursor
 * constructor reads six named columns from the cursor's current row. getContentValues writes the
 * same six values back under the same keys, so a row that is read and then written again keeps its
 * values.
 */
package com.jaltelio.QDReader.component.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class BookReadTimeItem {
    public long BookId;
    public long QDBookId;
    public String BookName;
    public int ReadDate;
    public long TotalTime;
    public long LastWriteTime;

    public BookReadTimeItem(Cursor cursor) {
        // A null cursor leaves every field at its default, 0 or null, instead of throwing.
        if (cursor == null){
            return;
        }
        BookId = cursor.getLong(cursor.getColumnIndex("BookId"));
        QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        BookName = cursor.getString(cursor.getColumnIndex("BookName"));
        ReadDate = cursor.getInt(cursor.getColumnIndex("ReadDate"));
        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
        LastWriteTime = cursor.getLong(cursor.getColumnIndex("LastWriteTime"));
    }

    public ContentValues getContentValues(){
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
