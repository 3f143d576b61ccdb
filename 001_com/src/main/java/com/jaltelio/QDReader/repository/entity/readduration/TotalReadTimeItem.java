/*
 * Carries one day's reading totals, keyed by ReadDate, between a database cursor and
 * ContentValues. The four column names match in both directions, so a row read here can be written
 * back unchanged.
 */
package com.jaltelio.QDReader.repository.entity.readduration;

import android.content.ContentValues;
import android.database.Cursor;

public class TotalReadTimeItem {
    public int ReadDate;

    public long LastWriteTime;

    public long TotalTime;

    public long ShelfBookTime;

    /**
     * Returns early on a null cursor, leaving all four fields at 0.
     */
    public TotalReadTimeItem(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        ReadDate = cursor.getInt(cursor.getColumnIndex("ReadDate"));

        LastWriteTime = cursor.getLong(cursor.getColumnIndex("LastWriteTime"));

        TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));

        ShelfBookTime = cursor.getLong(cursor.getColumnIndex("ShelfBookTime"));
    }


    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("ReadDate", ReadDate);
        cv.put("LastWriteTime", LastWriteTime);
        cv.put("TotalTime", TotalTime);
        cv.put("ShelfBookTime", ShelfBookTime);
        return cv;
    }
}
