/*
 * Maps one reading session (start, end, last send time, send count and a date string) to and from
 * a database row. getContentValues and the cursor constructor share the column names. toString
 * passes the three time fields to getTime, which treats them as seconds since the epoch and
 * formats them for logging.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadingTimeItem {

    public long startTime;
    public long endTime;
    public long lastSendTime;
    public int sendCount;
    public String date;
    /**
     * Each instance creates its own formatter, which uses the device's default time zone and
     * locale.
     */
    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reads the cursor's current row; a null cursor leaves every field at its default.
     */
    public ReadingTimeItem(Cursor cursor) {
        AppMethodBeat.i(116344);
        if (cursor == null) {
            AppMethodBeat.o(116344);
            return;
        }
        this.startTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
        this.endTime = cursor.getLong(cursor.getColumnIndex("EndTime"));
        this.lastSendTime = cursor.getLong(cursor.getColumnIndex("LastSendTime"));
        this.sendCount = cursor.getInt(cursor.getColumnIndex("SendCount"));
        this.date = cursor.getString(cursor.getColumnIndex("Date"));
        AppMethodBeat.o(116344);
    }

    /**
     * Leaves all counters at 0 and date null until the caller fills them.
     */
    public ReadingTimeItem() {
        AppMethodBeat.i(116340);
        AppMethodBeat.o(116340);
    }

    public ContentValues getContentValues() {
        AppMethodBeat.i(116347);
        ContentValues contentValues = new ContentValues();
        contentValues.put("StartTime", Long.valueOf(this.startTime));
        contentValues.put("EndTime", Long.valueOf(this.endTime));
        contentValues.put("LastSendTime", Long.valueOf(this.lastSendTime));
        contentValues.put("SendCount", Integer.valueOf(this.sendCount));
        contentValues.put("Date", this.date);
        AppMethodBeat.o(116347);
        return contentValues;
    }

    public String getTime(long seconds) {
        AppMethodBeat.i(116357);
        // Zero is returned as "0" instead of being formatted as the epoch start, 1970-01-01 in
        // UTC.
        if (seconds == 0) {
            AppMethodBeat.o(116357);
            return "0";
        }
        // seconds is a long, so 1000 * seconds is computed in long arithmetic. e.g. 1700000000 seconds becomes
        // 1700000000000 milliseconds without int overflow.
        String format = this.formatter2.format(new Date(1000 * seconds));
        AppMethodBeat.o(116357);
        return format;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(116351);
        // Each time field goes through getTime, so a 0 value shows as "0". sendCount and date are
        // printed as they are.
        String text = new StringBuffer().append(" startTime=" + getTime(this.startTime)).append(" endTime=" + getTime(this.endTime)).
                append(" lastSendTime=" + getTime(this.lastSendTime)).append(" sendCount=" + this.sendCount).append(" date=" + this.date).toString();
        AppMethodBeat.o(116351);
        return text;
    }
}
