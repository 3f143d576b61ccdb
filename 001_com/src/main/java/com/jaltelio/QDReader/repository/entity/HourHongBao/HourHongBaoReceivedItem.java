/*
 * Parses one received red-packet record into the base book fields plus packet id, piece id,
 * receive time, amount, task flag and status. A non-null object always gets type TYPE_RECEIVED_HB
 * and the caller's index. A null object goes to defaultInit, which ignores the index argument and
 * sets type to TYPE_RECEIVED_HB_DEFAULT (999), the base class's marker for the history list
 * default. Status is the only field with a setter.
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * 领取历史
 */
public class HourHongBaoReceivedItem extends HourHongBaoBaseItem {

    /**
     * 红包id
     */
    private long hbId;
    /**
     * 红包P id
     */
    private long hbPid;
    /**
     * 领取时间
     */
    private long receivedTime;
    /**
     * 领取金额
     */
    private int receivedAmount;
    /**
     * 是否任务红包
     */
    private int IsTaskRp;

    /**
     * 红包状态
     */
    private int Status;

    public HourHongBaoReceivedItem(JSONObject obj, int index) {
        AppMethodBeat.i(139366);
        if (obj != null) {
            this.type = HourHongBaoBaseItem.TYPE_RECEIVED_HB;
            this.index = index;

            // When a key is missing, the ids fall back to -1, the time, amount and task flag to 0,
            // and Status to 3. These are the same values defaultInit uses, so the two paths differ
            // only in type and index.
            this.hbId = obj.optLong("HongbaoId", -1);
            this.hbPid = obj.optLong("HongbaoPieceId", -1);
            this.qdBookId = obj.optLong("BookId", -1);
            this.qdBookName = obj.optString("BookName", "");
            this.qdBookType = obj.optInt("BookType", 1);
            this.qdBookAuthor = obj.optString("AuthorName", "");
            this.receivedTime = obj.optLong("ReceivedTime", 0);
            this.receivedAmount = obj.optInt("ReceivedAmount", 0);
            this.IsTaskRp = obj.optInt("IsTaskRp", 0);
            this.Status = obj.optInt("Status", 3);
        }
        else {
            defaultInit();
        }
        AppMethodBeat.o(139366);
    }

    /**
     * Index is forced to 0 here, even if the constructor was given another index.
     */
    private void defaultInit() {
        this.type = HourHongBaoBaseItem.TYPE_RECEIVED_HB_DEFAULT;
        this.index = 0;

        this.hbId = -1;
        this.hbPid = -1;
        this.qdBookId = -1;
        this.qdBookName = "";
        this.qdBookType = 1;
        this.qdBookAuthor = "";
        this.receivedTime = 0;
        this.receivedAmount = 0;
        this.IsTaskRp = 0;
        this.Status = 3;
    }

    public int getAmount() {
        return receivedAmount;
    }

    public long getId() {
        return hbId;
    }

    public int getIsTaskRp() {
        return IsTaskRp;
    }

    public long getPid() {
        return hbPid;
    }

    public int getStatus() {
        return Status;
    }

    public long getTime() {
        return receivedTime;
    }

    /**
     * This is the only mutation after construction. It replaces the server's Status value, whose
     * default is 3.
     */
    public void setStatus(int status) {
        this.Status = status;
    }
}
