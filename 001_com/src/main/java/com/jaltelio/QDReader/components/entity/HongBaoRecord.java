/*
 * Holds one red packet record: who created it, for which author, the amount, the message, and the
 * send and receive times. The JSON constructor sets each field only when its key is present and
 * reads the creator's name, head icon and author id from the nested HongbaoCreator object. It also
 * formats both times into display text once, at construction. The view type, state and flag are
 * not read from JSON and come only through setters or a Parcel, and HongBaoRecordCreator rebuilds
 * records through the protected Parcel constructor.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;

import org.json.JSONObject;

public class HongBaoRecord implements Parcelable {

    private String authorName;      // author name
    private int amount;             // red packet amount
    private String message;         // red packet description
    private int hongbaoId;          // red packet Id
    private int flag;      // red packet flag
    private int authorId;           // author Id
    private String creatorName;     // red packet creator nick name
    private String headIconUrl;     // red packet creator head icon
    private int creatorAuthorId;    // red packet creator as an author Id
    private long sentTime;          // red packet sent time
    private long receivedTime;      // red packet received time
    /**
     * Display text is set only by the JSON constructor or a Parcel; the time setters below leave
     * it unchanged.
     */
    private String sentTimeText;
    private String receivedTimeText;
    private int state;              // red packet state
    private HongBaoViewType viewType; // red packet view type

    public HongBaoRecord() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getCreatorAuthorId() {
        return creatorAuthorId;
    }

    /**
     * Missing keys leave Java defaults, 0 for the numbers and null for the strings.
     */
    public HongBaoRecord(JSONObject jsonObj) {
        if(jsonObj.has("AuthorId")) {
            authorId = jsonObj.optInt("AuthorId");
        }
        if(jsonObj.has("HongbaoCreator")) {
            // optJSONObject returns null when HongbaoCreator holds a non-object value, so the null
            // check keeps such input from throwing.
            JSONObject creatorObj = jsonObj.optJSONObject("HongbaoCreator");
            if(creatorObj != null) {
                if(creatorObj.has("UserName")) {
                    creatorName = creatorObj.optString("UserName");
                }
                if(creatorObj.has("HeadIconUrl")) {
                    headIconUrl = creatorObj.optString("HeadIconUrl");
                }
                if(creatorObj.has("AuthorId")) {
                    creatorAuthorId = creatorObj.optInt("AuthorId");
                }
            }
        }
        if(jsonObj.has("SentTime")) {
            sentTime = jsonObj.optLong("SentTime");
        }
        if(jsonObj.has("ReceivedTime")) {
            receivedTime = jsonObj.optLong("ReceivedTime");
        }
        if(jsonObj.has("HongbaoMessage")) {
            message = jsonObj.optString("HongbaoMessage");
        }
        if(jsonObj.has("AuthorName")) {
            authorName = jsonObj.optString("AuthorName");
        }
        if(jsonObj.has("HongbaoId")) {
            hongbaoId = jsonObj.optInt("HongbaoId");
        }
        if(jsonObj.has("Amount")) {
            amount = jsonObj.optInt("Amount");
        }
        // SentTime is read a second time here for its text form; when the key is absent, sentTime
        // and sentTimeText keep their defaults of 0 and null.
        if(jsonObj.has("SentTime")) {
            sentTimeText = DateUtil.formatTime(jsonObj.optLong("SentTime"));
        }
        if(jsonObj.has("ReceivedTime")) {
            receivedTimeText = DateUtil.formatTime(jsonObj.optLong("ReceivedTime"));
        }
    }

    public String getSentTimeText() {
        return sentTimeText;
    }

    public String getReceivedTimeText() {
        return receivedTimeText;
    }

    public HongBaoViewType getViewType() {
        return viewType;
    }

    public void setViewType(HongBaoViewType vt) {
        viewType = vt;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Updates only the numeric time; getSentTimeText still returns the text formatted at
     * construction.
     */
    public void setSentTime(long time) {
        sentTime = time;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    /**
     * As with setSentTime, receivedTimeText is not recomputed here.
     */
    public void setReceivedTime(long time) {
        receivedTime = time;
    }

    public int getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public int getHongbaoId() {
        return hongbaoId;
    }

    public int getState() {
        return state;
    }

    public void setState(int tmp) {
        state = tmp;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The view type is sent as its enum ordinal, with -1 standing for null; for example, a
        // null viewType writes -1 and reads back as null.
        dest.writeInt(this.viewType == null ? -1 : this.viewType.ordinal());
        // The remaining writes must keep the same order as the reads in the Parcel constructor,
        // because values come back by position.
        dest.writeString(this.authorName);
        dest.writeInt(this.amount);
        dest.writeString(this.creatorName);
        dest.writeString(this.headIconUrl);
        dest.writeInt(this.creatorAuthorId);
        dest.writeString(this.message);
        dest.writeInt(this.hongbaoId);
        dest.writeInt(this.authorId);
        dest.writeLong(this.sentTime);
        dest.writeLong(this.receivedTime);
        dest.writeString(this.sentTimeText);
        dest.writeString(this.receivedTimeText);
        dest.writeInt(this.state);
        dest.writeInt(this.flag);
    }

    public static final Parcelable.Creator<HongBaoRecord> CREATOR = new HongBaoRecordCreator();

    /**
     * Protected, yet HongBaoRecordCreator can call it because protected access includes classes in
     * the same package.
     */
    protected HongBaoRecord(Parcel in) {
        int tmpViewType = in.readInt();
        // Any value other than -1 indexes HongBaoViewType.values(), so writer and reader depend on
        // the same constant order.
        this.viewType = tmpViewType == -1 ? null : HongBaoViewType.values()[tmpViewType];
        this.authorName = in.readString();
        this.amount = in.readInt();
        this.creatorName = in.readString();
        this.headIconUrl = in.readString();
        this.creatorAuthorId = in.readInt();
        this.message = in.readString();
        this.hongbaoId = in.readInt();
        this.authorId = in.readInt();
        this.sentTime = in.readLong();
        this.receivedTime = in.readLong();
        this.sentTimeText = in.readString();
        this.receivedTimeText = in.readString();
        this.state = in.readInt();
        this.flag = in.readInt();
    }
}
