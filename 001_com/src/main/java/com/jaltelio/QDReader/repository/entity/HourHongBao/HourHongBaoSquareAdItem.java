/*
 * Parses one red-packet square entry into the base book fields plus category, sender name and id,
 * amount, subtype and description. Type comes from the Type key and defaults to TYPE_RECOMMEND_HB
 * (1). A null object gets fixed defaults, and the index argument is then dropped.
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HourHongBaoSquareAdItem extends HourHongBaoBaseItem {

    /**
     * 书籍分类
     */
    private String qdBookCategory;
    /**
     * 赠送者姓名
     */
    private String senderName;
    /**
     * 赠送者ID
     */
    private long senderId;
    /**
     * 红包金额
     */
    private int sendAmount;
    /**
     * 红包子类型
     */
    private int subType;

    public HourHongBaoSquareAdItem(JSONObject obj, int index) {
        AppMethodBeat.i(134971);

        if (obj != null) {
            this.type = obj.optInt("Type", HourHongBaoBaseItem.TYPE_RECOMMEND_HB);
            this.qdBookId = obj.optLong("BookId", -1);
            this.qdBookName = obj.optString("BookName", "");
            this.qdBookType = obj.optInt("BookType", 1);
            this.qdBookAuthor = obj.optString("AuthorName", "");
            this.qdBookCategory = obj.optString("CategoryName", "");
            this.senderName = obj.optString("SendUserName", "");
            this.senderId = obj.optLong("SendUserId", -1);
            this.sendAmount = obj.optInt("SendAmount", 0);
            this.subType = obj.optInt("SubType", 1);
            // optString with no fallback returns "" for a missing key under org.json, so this ends
            // up "" like the other strings.
            this.qdBookDescription = obj.optString("Description");

            // Index is set only on the non-null path. A null object leaves index at 0 and
            // qdBookDescription at null, so getQdBookDescription can return null only for such an
            // item.
            this.index = index;
        }
        else {

            this.type = HourHongBaoBaseItem.TYPE_RECOMMEND_HB;
            this.qdBookId = -1;
            this.qdBookName = "";
            this.qdBookType = 1;
            this.qdBookAuthor = "";
            this.qdBookCategory = "";
            this.senderName = "";
            this.senderId = -1;
            this.sendAmount = 0;
            this.subType = 1;
        }
        AppMethodBeat.o(134971);
    }

    public String getBookCategory() {
        return qdBookCategory;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSubType() {
        return subType;
    }

}
