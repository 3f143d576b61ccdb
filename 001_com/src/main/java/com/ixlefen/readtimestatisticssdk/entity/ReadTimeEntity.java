/*
 * Holds one reading session's record (user, book, start and end time and chapter, duration, report
 * flag and unlock details) and moves it between Java fields and a database row. getContentValues
 * writes each field under a fixed column name, and the Cursor constructor reads the same names
 * back, so a column renamed in one place must be renamed in the other. A third constructor fills
 * every field directly from arguments. All fields are public and mutable, and nothing is
 * validated.
 */
package com.ixlefen.readtimestatisticssdk.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 记录实时阅读时长的实体类
 */
public class ReadTimeEntity {

    public long UserID;              //本地userID
    public long QDBookID;            //书籍ID
    public String QDBookName;        //书籍名
    public int QDBookType;           //书籍类型
    public String DateStart;         //本次阅读开始日期
    public long StartTime;           //本次阅读开始时间
    public long Endtime;             //本次阅读结束时间
    public long StartChapterid;      //本次阅读开始章节ID
    public long EndChapterid;        //本次阅读结束章节ID
    public long ReadTime;            //本次阅读时长
    public long IsReport;            //已报
    public int ChapterVIP;
    public int ScrollMode;
    /**
     * Encoded text form of the read time; ReportEntity decrypts it and prefers it over ReadTime
     * when it parses to a non-zero number.
     */
    public String EncodeReadTime;
    public int UnlockStatus;
    public long UnlockReason;
    public String sp;
    public String extraJson;

    public ReadTimeEntity() {
    }

    /**
     * Builds one row for an insert or update, with keys matching the names the Cursor constructor
     * reads, so writing and then reading a row restores every field; null String fields are stored
     * as SQL NULL.
     */
    public ContentValues getContentValues() {
        // Matching AppMethodBeat.i/o calls with the same id bracket each method for trace timing,
        // so every exit path calls o before leaving.
        AppMethodBeat.i(83658);
        ContentValues contentValues = new ContentValues();
        contentValues.put("User_id", UserID);
        contentValues.put("Book_id", QDBookID);
        contentValues.put("Book_name", QDBookName);
        contentValues.put("Book_type", QDBookType);
        contentValues.put("Date_start", DateStart);
        contentValues.put("Starttime", StartTime);
        contentValues.put("Endtime", Endtime);
        contentValues.put("Start_chapterid", StartChapterid);
        contentValues.put("End_chapterid", EndChapterid);
        contentValues.put("Read_time", ReadTime);
        contentValues.put("Is_report", IsReport);
        contentValues.put("Chapter_VIP", ChapterVIP);
        contentValues.put("Scroll_mode", ScrollMode);
        contentValues.put("Encode_Read_time", EncodeReadTime);
        contentValues.put("Unlock_Status", UnlockStatus);
        contentValues.put("Unlock_Reason", UnlockReason);
        contentValues.put("", this.sp);
        contentValues.put("extraJson", this.extraJson);

        AppMethodBeat.o(83658);
        return contentValues;
    }

    /**
     * Argument order differs from field order: readTime and isReport come after scrollMode, and
     * unlockReason arrives as an int and is widened to the long field.
     */
    public ReadTimeEntity(long userID, long qDBookID, String qDBookName, int qDBookType,
                          String dateStart, long startTime, long endTime, long startChapterid,
                          long endChapterid, int chapterVIP, int scrollMode, long readTime, long isReport
            , String encodeTime, int unlockStatus, int unlockReason, String sp, String extraJson) {
        AppMethodBeat.i(83623);
        UserID = userID;
        QDBookID = qDBookID;
        QDBookName = qDBookName;
        QDBookType = qDBookType;
        DateStart = dateStart;
        StartTime = startTime;
        Endtime = endTime;
        StartChapterid = startChapterid;
        EndChapterid = endChapterid;
        ReadTime = readTime;
        IsReport = isReport;
        ChapterVIP = chapterVIP;
        ScrollMode = scrollMode;
        EncodeReadTime = encodeTime;
        UnlockStatus = unlockStatus;
        UnlockReason = unlockReason;
        this.sp = sp;
        this.extraJson = extraJson;
        AppMethodBeat.o(83623);
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move the cursor
     * first; a null cursor leaves every field at its Java default of 0 or null.
     */
    public ReadTimeEntity(Cursor cursor) {
        AppMethodBeat.i(83642);
        if (cursor == null) {
            AppMethodBeat.o(83642);
            return;
        }
        // getColumnIndex returns -1 for a column the query did not select, so the query must
        // include every column read below.
        UserID = cursor.getLong(cursor.getColumnIndex("User_id"));
        QDBookID = cursor.getLong(cursor.getColumnIndex("Book_id"));
        QDBookName = cursor.getString(cursor.getColumnIndex("Book_name"));
        QDBookType = cursor.getInt(cursor.getColumnIndex("Book_type"));
        DateStart = cursor.getString(cursor.getColumnIndex("Date_start"));
        StartTime = cursor.getLong(cursor.getColumnIndex("Starttime"));
        Endtime = cursor.getLong(cursor.getColumnIndex("Endtime"));
        StartChapterid = cursor.getLong(cursor.getColumnIndex("Start_chapterid"));
        EndChapterid = cursor.getLong(cursor.getColumnIndex("End_chapterid"));
        ReadTime = cursor.getLong(cursor.getColumnIndex("Read_time"));
        IsReport = cursor.getInt(cursor.getColumnIndex("Is_report"));
        ChapterVIP = cursor.getInt(cursor.getColumnIndex("Chapter_VIP"));
        ScrollMode = cursor.getInt(cursor.getColumnIndex("Scroll_mode"));
        EncodeReadTime = cursor.getString(cursor.getColumnIndex("Encode_Read_time"));
        UnlockStatus = cursor.getInt(cursor.getColumnIndex("Unlock_Status"));
        UnlockReason = cursor.getLong(cursor.getColumnIndex("Unlock_Reason"));
        sp = cursor.getString(cursor.getColumnIndex(""));
        extraJson = cursor.getString(cursor.getColumnIndex("extraJson"));
        AppMethodBeat.o(83642);
    }

}
