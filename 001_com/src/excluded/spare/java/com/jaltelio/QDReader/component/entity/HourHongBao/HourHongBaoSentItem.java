/*
 * Builds a sent HourHongBao entry from JSON: the base book fields, the type read from
 * "HongbaoType", send time, amount, packet count, ids and two display strings. Unlike the received
 * item, the type comes from the data, and the index is kept even for null JSON.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class HourHongBaoSentItem extends HourHongBaoBaseItem {
    /**
     * These redeclare the base type names with other values (recommend is 2 and naming is 3 here,
     * but 1 and 2 in the base class), so inside this class the names resolve to this numbering.
     */
    public static final int TYPE_NORMAL_HB = 1;
    public static final int TYPE_RECOMMEND_HB = 2;
    public static final int TYPE_NAMING_HB = 3;

    private long sendTime;
    private int sendAmount;
    private int sendHbNum;
    private long hbId;
    private long hbPid;
    private String namingTime;
    private String statusStr;

    public HourHongBaoSentItem(JSONObject json, int index) {
        // Assigned before the null check so both paths keep the caller's position.
        this.index = index;
        if (json != null) {
            hbId = json.optLong("HongbaoId", -1);
            hbPid = json.optLong("HongbaoPieceId", -1);
            type = json.optInt("HongbaoType", TYPE_NORMAL_HB);
            qdBookId = json.optLong("BookId", -1);
            qdBookType = json.optInt("BookType", BOOKTYPE_TEXT);
            qdBookName = json.optString("BookName", "");
            qdBookAuthor = json.optString("AuthorName", "");
            sendTime = json.optLong("SendTime", 0);
            sendAmount = json.optInt("Amount", 0);
            sendHbNum = json.optInt("Num", 0);
            namingTime = json.optString("NamingTime", "");
            statusStr = json.optString("StatusStr", "");
        } else {
            // For null JSON the ids become 0 rather than the -1 used for missing keys. qdBookType
            // is not set on this path, so it stays at the int default 0 instead of BOOKTYPE_TEXT.
            type = TYPE_NORMAL_HB;
            qdBookId = -1;
            qdBookName = "";
            qdBookAuthor = "";
            sendTime = 0;
            sendAmount = 0;
            sendHbNum = 0;
            hbId = 0;
            hbPid = 0;
            namingTime = "";
            statusStr = "";
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public int getSendHbNum() {
        return sendHbNum;
    }

    public String getNamingTime() {
        // Returns "" whenever StringUtil.isEmpty reports the value as empty, so callers get a
        // plain empty string; getStatusStr does the same.
        return StringUtil.isEmpty(namingTime) ? "" :namingTime;
    }

    public String getStatusStr() {
        return StringUtil.isEmpty(statusStr) ? "" : statusStr;
    }

    public long getHbId() {
        return hbId;
    }

    public long getHbPid() {
        return hbPid;
    }
}
