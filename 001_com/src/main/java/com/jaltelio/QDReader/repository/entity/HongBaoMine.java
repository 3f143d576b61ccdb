/*
 * Holds one HongBao entry from the user's own sent or received history, parsed from JSON or
 * restored from a Parcel. The JSON constructor reads the top-level fields plus a nested
 * HongbaoCreator object for the creator's name, icon and id. It also stores SentTime and
 * ReceivedTime both as raw longs and as strings built by DateUtil.formatYearMonth. viewType,
 * sumCoin and hongbaoCount are set only by setters or the Parcel. Parceling writes a fixed field
 * order, with viewType stored as its enum ordinal.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoMine implements Parcelable {
    /**
     * Not set by the JSON constructor, so it is null until setViewType is called. It is parceled
     * as an ordinal, with -1 meaning null.
     */
    private HongBaoViewType viewType;
    private String nickName;
    private int amount;
    private String userName;
    private String userIcon;

    public int getUserAuthorId() {
        return userAuthorId;
    }

    public void setUserAuthorId(int userAuthorId) {
        this.userAuthorId = userAuthorId;
    }

    /**
     * Comes from HongbaoCreator.AuthorId in the nested object. authorId comes from the top-level
     * AuthorId, and the two may differ.
     */
    private int userAuthorId;

    private String hongBaoMessage;
    private long hongBaoId;
    private int authorId;
    private long sendTime;
    private long receivedTime;
    private String sendFlag;
    private String receivedFlag;

    /**
     * Neither is read from JSON. They hold values given through setters and are carried through
     * the Parcel.
     */
    private int sumCoin;
    private int hongbaoCount;

    public HongBaoMine() {

    }

    private String bookName;

    public static Creator<HongBaoMine> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns "" whenever StringUtils2.isBlank accepts bookName, so the result is never null.
     */
    public String getBookName() {
        AppMethodBeat.i(143682);
        String name = StringUtils2.isBlank(bookName) ? "" : bookName;
        AppMethodBeat.o(143682);
        return name;
    }

    public int getHongbaoCount() {
        return hongbaoCount;
    }

    public void setHongbaoCount(int hongbaoCount) {
        this.hongbaoCount = hongbaoCount;
    }

    public int getSumCoin() {
        return sumCoin;
    }

    public void setSumCoin(int sumCoin) {
        this.sumCoin = sumCoin;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    public String getReceivedFlag() {
        return receivedFlag;
    }

    public void setReceivedFlag(String receivedFlag) {
        this.receivedFlag = receivedFlag;
    }

    public HongBaoViewType getViewType() {
        return viewType;
    }

    public void setViewType(HongBaoViewType viewType) {
        this.viewType = viewType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Same blank-to-empty rule as getBookName, applied to the creator name from HongbaoCreator.
     */
    public String getUserName() {
        AppMethodBeat.i(143680);
        String name = StringUtils2.isBlank(userName) ? "" : userName;
        AppMethodBeat.o(143680);
        return name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getHongBaoMessage() {
        return hongBaoMessage;
    }

    public void setHongBaoMessage(String hongBaoMessage) {
        this.hongBaoMessage = hongBaoMessage;
    }

    /**
     * The int argument is widened to the long field. getHongBaoId returns it as a long.
     */
    public void setHongBaoId(int hongBaoId) {
        this.hongBaoId = hongBaoId;
    }

    public long getHongBaoId() {
        return hongBaoId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * jsonObject must be non-null, because has() is called on it first. Each top-level field is
     * assigned only when its key is present, so absent keys leave 0 or null. The AuthorName value
     * is stored in nickName.
     */
    public HongBaoMine(JSONObject jsonObject) {
        AppMethodBeat.i(143681);
        if (jsonObject.has("AuthorId")) {
            this.authorId = jsonObject.optInt("AuthorId");
        }
        if (jsonObject.has("HongbaoCreator")) {
            // optJSONObject returns null when the value is not a JSON object. In that case all
            // three creator fields stay unset.
            JSONObject userJsonObject = jsonObject.optJSONObject("HongbaoCreator");
            if (userJsonObject != null) {
                if (userJsonObject.has("UserName")) {
                    this.userName = userJsonObject.optString("UserName");
                }
                if (userJsonObject.has("HeadIconUrl")) {
                    this.userIcon = userJsonObject.optString("HeadIconUrl");
                }
                if (userJsonObject.has("AuthorId")) {
                    this.userAuthorId = userJsonObject.optInt("AuthorId");
                }
            }
        }
        if (jsonObject.has("SentTime")) {
            this.sendTime = jsonObject.optLong("SentTime");
        }
        if (jsonObject.has("ReceivedTime")) {
            this.receivedTime = jsonObject.optLong("ReceivedTime");
        }
        if (jsonObject.has("HongbaoMessage")) {
            this.hongBaoMessage = jsonObject.optString("HongbaoMessage");
        }
        if (jsonObject.has("AuthorName")) {
            this.nickName = jsonObject.optString("AuthorName");
        }
        if (jsonObject.has("HongbaoId")) {
            this.hongBaoId = jsonObject.optLong("HongbaoId");
        }
        if (jsonObject.has("Amount")) {
            this.amount = jsonObject.optInt("Amount");
        }
        // SentTime is read a second time to build sendFlag with DateUtil.formatYearMonth. sendTime
        // keeps the raw number and sendFlag the formatted string. ReceivedTime is handled the same
        // way below.
        if (jsonObject.has("SentTime")) {
            String sendTime = DateUtil.formatYearMonth(jsonObject.optLong("SentTime"));
            this.sendFlag = sendTime;
        }
        if (jsonObject.has("ReceivedTime")) {
            String receiveTime = DateUtil.formatYearMonth(jsonObject.optLong("ReceivedTime"));
            this.receivedFlag = receiveTime;
        }

        // Unlike the other fields, bookName gets an explicit "" default, so after JSON parsing it
        // is "" when the key is missing rather than null.
        bookName = jsonObject.optString("BookName", "");
        AppMethodBeat.o(143681);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(143683);
        // A null viewType is encoded as -1. Any other value is stored as its ordinal, which the
        // reader turns back into an enum with values().
        dest.writeInt(this.viewType == null ? -1 : this.viewType.ordinal());
        dest.writeString(this.nickName);
        dest.writeInt(this.amount);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeInt(this.userAuthorId);
        dest.writeString(this.hongBaoMessage);
        dest.writeLong(this.hongBaoId);
        dest.writeInt(this.authorId);
        dest.writeLong(this.sendTime);
        dest.writeLong(this.receivedTime);
        dest.writeString(this.sendFlag);
        dest.writeString(this.receivedFlag);
        dest.writeInt(this.sumCoin);
        dest.writeInt(this.hongbaoCount);
        dest.writeString(this.bookName);
        AppMethodBeat.o(143683);
    }

    protected HongBaoMine(Parcel in) {
        AppMethodBeat.i(143684);
        int tmpViewType = in.readInt();
        // Indexes values() with the written ordinal, so both sides must use the same
        // HongBaoViewType constant order. A value outside the range would throw
        // ArrayIndexOutOfBoundsException.
        this.viewType = tmpViewType == -1 ? null : HongBaoViewType.values()[tmpViewType];
        this.nickName = in.readString();
        this.amount = in.readInt();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userAuthorId = in.readInt();
        this.hongBaoMessage = in.readString();
        this.hongBaoId = in.readLong();
        this.authorId = in.readInt();
        this.sendTime = in.readLong();
        this.receivedTime = in.readLong();
        this.sendFlag = in.readString();
        this.receivedFlag = in.readString();
        this.sumCoin = in.readInt();
        this.hongbaoCount = in.readInt();
        this.bookName = in.readString();
        AppMethodBeat.o(143684);
    }

    public static final Creator<HongBaoMine> CREATOR;

    static {
        AppMethodBeat.i(143685);
        // createFromParcel calls the protected Parcel constructor, which reads fields in
        // writeToParcel's order.
        CREATOR = new Creator<HongBaoMine>() {
            @Override
            public HongBaoMine createFromParcel(Parcel source) {
                AppMethodBeat.i(142330);
                HongBaoMine hongBaoMine = new HongBaoMine(source);
                AppMethodBeat.o(142330);
                return hongBaoMine;
            }

            @Override
            public HongBaoMine[] newArray(int size) {
                return new HongBaoMine[size];
            }
        };
        AppMethodBeat.o(143685);
    }
}
