/*
 * Builds one book's interaction snapshot, either from a server JSON object or from a database row,
 * and turns it back into ContentValues for storage. The snapshot holds a count and an Enable flag
 * per group, plus available-vote numbers. The JSON path reads HB, PL, TJ and DS unconditionally,
 * then lets YP, FFP and JP fill one shared set of YP fields. The Cursor and ContentValues paths
 * cover the same twelve columns, so HB, HBEnable, MonthTicketTip, IsDoubleTicket, ViewType and
 * AuthorInfo never reach storage and stay at their defaults after a Cursor load.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionItem {

    public long QDBookId;

    public long HB;//回帖数量
    public int HBEnable;//回贴是否可点击

    public long PL;//评论数量
    public int PLEnable;// 评论是否可点击

    public long TJ;//推荐数量
    public int TJEnable;//推荐是否可点击
    public int TJAvailable;
    public String YPType;//月票
    public long YP;//月票数量
    public int YPEnable;//月票是否可点击
    public int YPAvailable;

    public long DS;//打赏数量
    public int DSEnable;//打赏是否可点击
    public MonthTicketTip MonthTicketTip;
    public int IsDoubleTicket;//月票双倍活动中为1
    public int ViewType;//1为特殊样式
    public AuthorInfo AuthorInfo;//作者求票时的作者信息

    /**
     * Throws JSONException when HB, PL, TJ or DS is absent, or when YP, FFP or JP is present
     * without an integer Enable. A missing Count or CanVoteTicketCount inside a group just becomes
     * 0.
     */
    public InteractionItem(long bookId, JSONObject jsonObject) throws JSONException {
        Logger.e(jsonObject.toString());

        QDBookId = bookId;

        HB = jsonObject.getJSONObject("HB").optLong("Count");
        HBEnable = jsonObject.getJSONObject("HB").optInt("Enable");

        PL = jsonObject.getJSONObject("PL").optLong("Count");
        PLEnable = jsonObject.getJSONObject("PL").optInt("Enable");
        
        TJ = jsonObject.getJSONObject("TJ").optLong("Count");
        TJEnable = jsonObject.getJSONObject("TJ").optInt("Enable");
        TJAvailable = jsonObject.getJSONObject("TJ").optInt("CanVoteTicketCount");

        DS = jsonObject.getJSONObject("DS").optLong("Count");
        DSEnable = jsonObject.getJSONObject("DS").optInt("Enable");

        // Only an Enable of exactly 1 enters, so YPEnable is 1 whenever any of these three blocks
        // runs. An Enable of 0 leaves YP, YPEnable and YPAvailable at 0.
        if (jsonObject.has("YP") && jsonObject.getJSONObject("YP").getInt("Enable") == 1) {
            YP = jsonObject.getJSONObject("YP").optLong("Count");
            YPEnable = jsonObject.getJSONObject("YP").optInt("Enable");
            YPAvailable = jsonObject.getJSONObject("YP").optInt("CanVoteTicketCount");
            YPType = "月票";

            // optJSONObject yields null when the tip is missing or is not an object, leaving
            // MonthTicketTip null instead of throwing.
            if(jsonObject.getJSONObject("YP").optJSONObject("MonthTicketTip") != null){
                this.MonthTicketTip = new MonthTicketTip(jsonObject.getJSONObject("YP").getJSONObject("MonthTicketTip"));
            }
        }
        // FFP and then JP overwrite whatever YP wrote, so the last enabled group wins: YP enabled
        // with Count 5 and FFP enabled with Count 8 gives YP 8.
        if (jsonObject.has("FFP") && jsonObject.getJSONObject("FFP").getInt("Enable") == 1) {
            YP = jsonObject.getJSONObject("FFP").optLong("Count");
            YPEnable = jsonObject.getJSONObject("FFP").optInt("Enable");
            YPAvailable = jsonObject.getJSONObject("FFP").optInt("CanVoteTicketCount");
            YPType = "月票";
        }
        if (jsonObject.has("JP") && jsonObject.getJSONObject("JP").getInt("Enable") == 1) {
            YP = jsonObject.getJSONObject("JP").optLong("Count");
            YPEnable = jsonObject.getJSONObject("JP").optInt("Enable");
            YPAvailable = jsonObject.getJSONObject("JP").optInt("CanVoteTicketCount");
            YPType = "月票";
        }

        // Optional; absent keys leave 0 and null.
        IsDoubleTicket = jsonObject.optInt("IsDoubleTicket");
        ViewType = jsonObject.optInt("ViewType");
        if (jsonObject.optJSONObject("AuthorInfo") != null) {
            this.AuthorInfo = new AuthorInfo(jsonObject.getJSONObject("AuthorInfo"));
        }

        // Every enabled branch above already sets the label, so this only fires when none of YP,
        // FFP or JP was enabled. YPType is therefore non-empty after any successful JSON parse.
        if(TextUtils.isEmpty(YPType)){
            YPType = "月票";
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Expects every column named below. HB and HBEnable are not read, so they stay 0 for items
     * loaded from the database.
     */
    public InteractionItem(Cursor cursor) {
        QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        PL = cursor.getLong(cursor.getColumnIndex("PL"));
        PLEnable = cursor.getInt(cursor.getColumnIndex("PLEnable"));
        TJ = cursor.getLong(cursor.getColumnIndex("TJ"));
        TJEnable = cursor.getInt(cursor.getColumnIndex("TJEnable"));
        TJAvailable = cursor.getInt(cursor.getColumnIndex("TJAvailable"));
        YP = cursor.getLong(cursor.getColumnIndex("YP"));
        YPEnable = cursor.getInt(cursor.getColumnIndex("YPEnable"));
        YPType = cursor.getString(cursor.getColumnIndex("YPType"));
        YPAvailable = cursor.getInt(cursor.getColumnIndex("YPAvailable"));
        DS = cursor.getLong(cursor.getColumnIndex("DS"));
        DSEnable = cursor.getInt(cursor.getColumnIndex("DSEnable"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Writes under the same keys the Cursor constructor reads, so a save and reload round-trips
     * exactly these twelve fields.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("QDBookId", QDBookId);
        cv.put("PL", PL);
        cv.put("PLEnable", PLEnable);
        cv.put("TJ", TJ);
        cv.put("TJEnable", TJEnable);
        cv.put("TJAvailable", TJAvailable);
        cv.put("YP", YP);
        cv.put("YPType", YPType);
        cv.put("YPEnable", YPEnable);
        cv.put("YPAvailable", YPAvailable);
        cv.put("DS", DS);
        cv.put("DSEnable", DSEnable);
        return cv;
    }

    public static class AuthorInfo {
        public String HeadIcon;//头像url

        public AuthorInfo(JSONObject jsonObject) {
            HeadIcon = jsonObject.optString("HeadIcon");
        }
    }

}
