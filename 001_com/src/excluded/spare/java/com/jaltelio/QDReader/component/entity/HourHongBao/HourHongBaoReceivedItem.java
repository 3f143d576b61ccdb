/*
 * Builds a received HourHongBao entry from JSON, filling the base book fields plus ids, received
 * time, amount, a task flag and a status. A null object takes the defaultInit path instead, which
 * marks the item with TYPE_RECEIVED_HB_DEFAULT rather than TYPE_RECEIVED_HB.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class HourHongBaoReceivedItem extends HourHongBaoBaseItem {

    private long receivedTime;
    private int receivedAmount;
    private long hbId;
    private long hbPid;
    private int IsTaskRp;
    private int Status;

    public HourHongBaoReceivedItem(JSONObject json, int index) {
        if (json != null) {
            // Parsed items get TYPE_RECEIVED_HB whatever the JSON holds.
            type = TYPE_RECEIVED_HB;
            this.index = index;

            // Missing ids become -1, the same value defaultInit uses.
            hbId = json.optLong("HongbaoId", -1);
            hbPid = json.optLong("HongbaoPieceId", -1);

            qdBookId = json.optLong("BookId", -1);
            qdBookName = json.optString("BookName", "");
            qdBookType = json.optInt("BookType", BOOKTYPE_TEXT);
            qdBookAuthor = json.optString("AuthorName", "");
            receivedTime = json.optLong("ReceivedTime", 0);
            receivedAmount = json.optInt("ReceivedAmount", 0);
            IsTaskRp = json.optInt("IsTaskRp", 0);
            // Status defaults to 3 here and in defaultInit alike.
            Status = json.optInt("Status", 3);
        } else {
            defaultInit();
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Null-JSON fallback; it sets index to 0 and ignores the index passed to the constructor.
     */
    private void defaultInit() {
        type = TYPE_RECEIVED_HB_DEFAULT;
        index = 0;

        hbId = -1;
        hbPid = -1;

        qdBookId = -1;
        qdBookName = "";
        qdBookType = BOOKTYPE_TEXT;
        qdBookAuthor = "";
        receivedTime = 0;
        receivedAmount = 0;
        IsTaskRp = 0;
        Status = 3;
    }

    public long getTime() {
        return receivedTime;
    }

    public int getAmount() {
        return receivedAmount;
    }

    public long getId() {
        return hbId;
    }

    public long getPid() {
        return hbPid;
    }

    public int getIsTaskRp() {
        return IsTaskRp;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Status is the only received-item field that can be changed after construction.
     */
    public void setStatus(int mStatus) {
        Status = mStatus;
    }
}
