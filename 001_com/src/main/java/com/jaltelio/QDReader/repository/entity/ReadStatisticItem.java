/*
 * Maps one book's reading-statistics record to and from a database row with the columns BookId,
 * QDBookId, BookName, StartTime and TotalTime. getContentValues and the cursor constructor use the
 * same column names, so a row written by one can be read by the other.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadStatisticItem {

    public int BookId;
    public long QDBookId;
    public String BookName;
    public long StartTime;
    public long TotalTime;

    /**
     * StartTime and TotalTime stay 0 until set directly.
     */
    public ReadStatisticItem(int bookId, long bookQDId, String bookName) {
        AppMethodBeat.i(142131);
        this.BookId = bookId;
        this.QDBookId = bookQDId;
        // Commas are removed from the name, so "A,B" is stored as "AB". A null or empty name
        // becomes "".
        this.BookName = TextUtils.isEmpty(bookName) ? "" : bookName.replaceAll(",", "");
        AppMethodBeat.o(142131);
    }

    public ContentValues getContentValues() {
        AppMethodBeat.i(142133);
        ContentValues contentValues = new ContentValues();
        contentValues.put("BookId", Integer.valueOf(this.BookId));
        contentValues.put("QDBookId", Long.valueOf(this.QDBookId));
        contentValues.put("BookName", this.BookName);
        contentValues.put("StartTime", Long.valueOf(this.StartTime));
        contentValues.put("TotalTime", Long.valueOf(this.TotalTime));
        AppMethodBeat.o(142133);
        return contentValues;
    }

    /**
     * Reads the cursor's current row; a null cursor leaves every field at its default. Names read
     * back are used as stored, with no comma stripping.
     */
    public ReadStatisticItem(Cursor cursor) {
        AppMethodBeat.i(142132);
        if (cursor == null) {
            AppMethodBeat.o(142132);
            return;
        }
        this.BookId = cursor.getInt(cursor.getColumnIndex("BookId"));
        this.QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        this.BookName = cursor.getString(cursor.getColumnIndex("BookName"));
        this.StartTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
        this.TotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
        AppMethodBeat.o(142132);
    }
}
