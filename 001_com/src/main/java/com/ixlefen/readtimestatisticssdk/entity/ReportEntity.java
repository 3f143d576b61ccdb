/*
 * Reads a stored reading-session row into the shape used for reporting and serializes it to JSON
 * in toString. The duration comes preferably from the Encode_Read_time column, decrypted by
 * getDecodeString and parsed as a long, and falls back to the plain Read_time column when that
 * value is zero or any decoding step throws. The chapter reported is the session's end chapter.
 * toString emits the fields under key names that differ from the column names.
 */
package com.ixlefen.readtimestatisticssdk.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.security.util.codec.CodecUtil;
import app.security.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntity {

    public int Id;              //唯一ID
    public long totalTime;      //累计阅读时长
    public long bookId;         //书籍ID
    public long chapterId;      //章节ID
    public long startTime;      //记录生成时间
    public long endTime;        //记录结束时间
    public int bookType;        //书籍类型
    public String bookName;
    public int chapterVIP;
    public int scrollMode;
    public int unlockStatus;    //购买状态
    public long unlockReason;   //购买原因
    public String sp;
    public String extraJson;


    public String operation;

    public ReportEntity(Cursor cursor) {
        AppMethodBeat.i(83689);
        // Defaults are set before the null check, so a null cursor yields chapterVIP -1 and
        // scrollMode 0, with every other field zero or null.
        this.chapterVIP = -1;
        this.scrollMode = 0;
        if (cursor == null) {
            AppMethodBeat.o(83689);
            return;
        }
        Id = cursor.getInt(cursor.getColumnIndex(""));
        String encodeReadTime = cursor.getString(cursor.getColumnIndex("Encode_Read_time"));
        // Example: an encoded value that decodes to "1200" gives totalTime 1200; one that decodes
        // to "0", or one that fails to decrypt or to parse as a long, uses Read_time instead.
        try {
            long encryReadTime = Long.parseLong(getDecodeString(encodeReadTime));
            if (encryReadTime != 0) {
                totalTime = encryReadTime;
            } else {
                totalTime = cursor.getLong(cursor.getColumnIndex("Read_time"));
            }
        } catch (Exception e) {
            totalTime = cursor.getLong(cursor.getColumnIndex("Read_time"));
            e.printStackTrace();
        }

        bookId = cursor.getLong(cursor.getColumnIndex("Book_id"));
        chapterId = cursor.getLong(cursor.getColumnIndex("End_chapterid"));
        startTime = cursor.getLong(cursor.getColumnIndex("Starttime"));
        endTime = cursor.getLong(cursor.getColumnIndex("Endtime"));
        bookType = cursor.getInt(cursor.getColumnIndex("Book_type"));
        chapterVIP = cursor.getInt(cursor.getColumnIndex("Chapter_VIP"));
        scrollMode = cursor.getInt(cursor.getColumnIndex("Scroll_mode"));
        unlockStatus = cursor.getInt(cursor.getColumnIndex("Unlock_Status"));
        unlockReason = cursor.getLong(cursor.getColumnIndex("Unlock_Reason"));
        sp = cursor.getString(cursor.getColumnIndex(""));
        extraJson = cursor.getString(cursor.getColumnIndex("extraJson"));
        AppMethodBeat.o(83689);
    }

    /**
     * Decodes the text with CodecUtil, decrypts the bytes with CryptoUtil and reads the result as
     * UTF-8; any failure propagates to the constructor's catch. An empty input is first replaced
     * by a freshly encrypted value, so the decoders always receive non-empty text.
     */
    private String getDecodeString(String encode) throws Exception {
        AppMethodBeat.i(83701);
        if (TextUtils.isEmpty(encode)) {
            encode = CryptoUtil.encrypt("", "");
        }
        byte[] bytes = CryptoUtil.decrypt(
                CodecUtil.decode(encode)
                , "");

        String decode = new String(bytes, "UTF-8");
        AppMethodBeat.o(83701);
        return decode;
    }

    /**
     * Builds the JSON form of the record; Id, bookName and operation are not included. A
     * JSONException is only printed, so the returned text may lack later keys.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(83697);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("readTime", totalTime);
            jsonObject.put("bookId", bookId);
            jsonObject.put("chapterId", chapterId);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("bookType", bookType);
            jsonObject.put("chapterVip", chapterVIP);
            jsonObject.put("scrollMode", scrollMode);
            jsonObject.put("unlockStatus", unlockStatus);
            jsonObject.put("unlockReason", unlockReason);
            jsonObject.put("", sp);
            jsonObject.put("extraJson", extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ret = jsonObject.toString();
        AppMethodBeat.o(83697);
        return ret;
    }
}
