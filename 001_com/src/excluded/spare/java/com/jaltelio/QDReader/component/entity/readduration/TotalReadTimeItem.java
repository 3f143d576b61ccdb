/*
 * Maps one daily reading-time total, together with a separate ShelfBookTime figure, between a
 * database row and ContentValues, using the same four column names in both directions.
 */
package com.jaltelio.QDReader.component.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class TotalReadTimeItem {
    public int ReadDate;
    public long LastWriteTime;
    public long TotalTime;
    public long ShelfBookTime;

    public TotalReadTimeItem(Cursor cursor) {
        // A null cursor leaves all four fields at 0.
        if (cursor == null){
            return;
        }
        // Reads from the cursor's current row, so the caller must position the cursor first.
        ReadDate = cursor.getInt(cursor.getColumnIndex("ReadDate"));
        LastWriteTime = cursor.getLong(cursor.getColumnIndex("LastWriteTime"));
        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
        ShelfBookTime = cursor.getLong(cursor.getColumnIndex("ShelfBookTime"));
    }

    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("ReadDate", ReadDate);
        cv.put("LastWriteTime", LastWriteTime);
        cv.put("TotalTime", TotalTime);
        cv.put("ShelfBookTime", ShelfBookTime);
        return cv;
    }

}
