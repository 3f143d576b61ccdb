/*
 * Holds one chapter's data, filled either from a database cursor row or from a compact JSON object
 * with one- and two-letter keys. Both paths read the update time as milliseconds since the epoch
 * and turn a positive value into display text through StringUtil.formatDate.
 */
package com.jaltelio.QDReader.components.entity;

import android.database.Cursor;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * Chapter实体
 */
public class Chapter {

    public Chapter() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public Chapter(Cursor cursor) {
        // Each column is looked up by name, so the cursor must be positioned on a row that has all
        // nine columns.
        chapterId = cursor.getLong(cursor.getColumnIndex("ChapterId"));
        chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
        isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
        price = cursor.getInt(cursor.getColumnIndex("Price"));
        updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
        wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
        volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
        expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
        showOrder = cursor.getLong(cursor.getColumnIndex("ShowOrder"));

        // A zero or negative time leaves updateTimeText null. An OutOfMemoryError while formatting
        // is logged and also leaves it null.
        if (updateTime > 0) {
            try {
                updateTimeText = StringUtil.formatDate(new Date(updateTime));
            } catch (OutOfMemoryError e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * The JSON path sets neither expiredTime nor lockStatus, and missing keys give 0 or the empty
     * string.
     */
    public  Chapter(JSONObject json) {
        chapterId = json.optLong("c");
        chapterName = json.optString("n");
        isVip = json.optInt("v");
        price = json.optInt("p");
        updateTime = json.optLong("t");
        wordsCount = json.optInt("w");
        volumeCode = json.optString("vc");
        String o = json.optString("o");
        // An empty value keeps showOrder at 0. A non-numeric one makes Long.valueOf throw
        // NumberFormatException out of the constructor.
        if (o != null && o.length() > 0)
        {
            showOrder = Long.valueOf(o);
        }

        if (updateTime > 0) {
            // Unlike the cursor path, the formatted date here gets a fixed text prefix.
            updateTimeText = "时间:" + StringUtil.formatDate(new Date(updateTime));
        }
    }

    public long chapterId;
    public String chapterName;
    public long updateTime;
    public String updateTimeText;
    public int isVip;

    public int wordsCount;
    /**
     * Neither constructor sets lockStatus, readProgress, isSelected or isDownloaded, so they start
     * at 0 or false.
     */
    public int lockStatus;
    public long expiredTime;
    public long showOrder;
    public int price;

    public String volumeCode;
    public int readProgress;
    public boolean isSelected;
    public boolean isDownloaded;
}
