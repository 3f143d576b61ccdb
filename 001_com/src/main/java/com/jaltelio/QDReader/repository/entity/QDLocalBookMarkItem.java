/*
 * Maps one local bookmark between its fields and a database row. getContentValues writes all seven
 * fields under column names equal to the field names, and the Cursor constructor reads the same
 * columns back. The cursor must be positioned on a row that has every one of these columns.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDLocalBookMarkItem
{

    public QDLocalBookMarkItem()
    {
        super();
    }

    public ContentValues getContentValues()
    {
        AppMethodBeat.i(135697);
        ContentValues values = new ContentValues();
        // Values go in under the same keys the Cursor constructor reads, so a row written here
        // reads back into an item with the same field values.
        values.put("Id", Integer.valueOf(this.Id));
        values.put("BookId", Integer.valueOf(this.BookId));
        values.put("Description", this.Description);
        values.put("Position", Long.valueOf(this.Position));
        values.put("Position2", Long.valueOf(this.Position2));
        values.put("CreateTime", Long.valueOf(this.CreateTime));
        values.put("ReadPercent", Float.valueOf(this.ReadPercent));
        AppMethodBeat.o(135697);
        return values;
    }

    public QDLocalBookMarkItem(Cursor cursor)
    {
        AppMethodBeat.i(135694);
        this.Id = cursor.getInt(cursor.getColumnIndex("Id"));
        this.BookId = cursor.getInt(cursor.getColumnIndex("BookId"));
        this.CreateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
        this.Description = cursor.getString(cursor.getColumnIndex("Description"));
        this.Position = cursor.getLong(cursor.getColumnIndex("Position"));
        this.Position2 = cursor.getLong(cursor.getColumnIndex("Position2"));
        this.ReadPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
        AppMethodBeat.o(135694);
    }

    /**
     * These zero defaults hold for an item built with the no-argument constructor; Description
     * stays null.
     */
    public int Id = 0;
    public int BookId = 0;
    public String Description;
    public long Position = 0L;
    public long Position2 = 0L;
    public long CreateTime = 0L;
    public float ReadPercent = 0.0f;

}
