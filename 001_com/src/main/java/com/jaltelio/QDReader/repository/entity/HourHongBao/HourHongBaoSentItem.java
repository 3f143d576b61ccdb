/*
 * Parses one sent red-packet record into the base book fields plus ids, send time, amount, packet
 * count, naming time and status text. Index is stored before the null check, so it survives a null
 * object, unlike in the received item. Type is read from HongbaoType. The two string getters turn
 * a blank value into "".
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * 赠送历史
 */
public class HourHongBaoSentItem extends HourHongBaoBaseItem {

    /**
     * These share names with base-class constants but have different values: naming is 3 here and
     * 2 in the base, recommend is 2 here and 1 in the base. A record without HongbaoType gets the
     * base TYPE_RECOMMEND_HB, which is 1, equal to this class's TYPE_NORMAL_HB.
     */
    public static final int TYPE_NAMING_HB = 3;
    public static final int TYPE_NORMAL_HB = 1;
    public static final int TYPE_RECOMMEND_HB = 2;

    /**
     * 红包id
     */
    private long hbId;
    /**
     * 红包P id
     */
    private long hbPid;
    /**
     * 赠送时间
     */
    private long sendTime;
    /**
     * 赠送金额
     */
    private int sendAmount;
    /**
     * 赠送个数
     */
    private int sendHbNum;

    private String namingTime;
    private String statusStr;

    public HourHongBaoSentItem(JSONObject obj, int index) {
        AppMethodBeat.i(142800);
        this.index = index;
        if (obj != null) {
            this.hbId = obj.optLong("HongbaoId", -1);
            this.hbPid = obj.optLong("HongbaoPieceId", -1);
            this.type = obj.optInt("HongbaoType", HourHongBaoBaseItem.TYPE_RECOMMEND_HB);
            this.qdBookId = obj.optLong("BookId", -1);
            this.qdBookType = obj.optInt("BookType", 1);
            this.qdBookName = obj.optString("BookName", "");
            this.qdBookAuthor = obj.optString("AuthorName", "");
            this.sendTime = obj.optLong("SendTime", 0);
            this.sendAmount = obj.optInt("Amount", 0);
            this.sendHbNum = obj.optInt("Num", 0);
            this.namingTime = obj.optString("NamingTime", "");
            this.statusStr = obj.optString("StatusStr", "");
        }
        else {
            // On this path the ids become 0, whereas a missing key in a non-null object gives -1.
            // qdBookType is not assigned here, so it keeps Java's default of 0.
            this.type = HourHongBaoBaseItem.TYPE_RECOMMEND_HB;
            this.qdBookId = -1;
            this.qdBookName = "";
            this.qdBookAuthor = "";
            this.sendTime = 0;
            this.sendAmount = 0;
            this.sendHbNum = 0;

            this.hbId = 0;
            this.hbPid = 0;
            this.namingTime = "";
            this.statusStr = "";
        }
        AppMethodBeat.o(142800);
    }

    public long getHbId() {
        return hbId;
    }

    public long getHbPid() {
        return hbPid;
    }

    /**
     * Callers get "" instead of the stored value whenever StringUtils2.isBlank reports it blank.
     */
    public String getNamingTime() {
        AppMethodBeat.i(142801);
        String time = StringUtils2.isBlank(namingTime) ? "" : namingTime;
        AppMethodBeat.o(142801);
        return time;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public int getSendHbNum() {
        return sendHbNum;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Same blank-to-"" rule as getNamingTime, applied to the StatusStr text.
     */
    public String getStatusStr() {
        AppMethodBeat.i(142802);
        String status = StringUtils2.isBlank(statusStr) ? "" : statusStr;
        AppMethodBeat.o(142802);
        return status;
    }

}
