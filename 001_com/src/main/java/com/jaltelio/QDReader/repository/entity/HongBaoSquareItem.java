/*
 * Carries one square entry between the server, app code and Android components. The JSON
 * constructor fills it from a server object, plain getters and setters expose each value, and
 * writeToParcel together with CREATOR and the Parcel constructor let the system copy it between
 * activities or processes. Both parcel paths must handle the same ten values in the same order.
 * Only getUserName changes a value on the way out; every other getter returns the stored field as
 * it is.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

/**
 * 类文件描述----广场内容信息
 */

public class HongBaoSquareItem implements Parcelable {
    private long bookId;
    private long HongbaoId;
    private String bookName;
    private String hongBaoMessage;
    private long timeCreate;
    private String userName;
    private String coverUrl;
    private String headIconUrl;
    private String col = "intercationdialog_hb";
    private int status;
    private int type;

    /**
     * Reads values in exactly the order writeToParcel writes them, with longs, strings and ints
     * interleaved. Moving one read without moving the matching write shifts every later value, for
     * example putting a string where a long was expected.
     */
    protected HongBaoSquareItem(Parcel in) {
        bookId = in.readLong();
        HongbaoId = in.readLong();
        bookName = in.readString();
        hongBaoMessage = in.readString();
        timeCreate = in.readLong();
        userName = in.readString();
        coverUrl = in.readString();
        headIconUrl = in.readString();
        status = in.readInt();
        type = in.readInt();
    }
    /**
     * Each key is copied only when present, so a missing key leaves the field at its Java default:
     * 0 for numbers and null for strings. For example, an object without Status yields status 0
     * and one without BookName leaves bookName null.
     */
    public HongBaoSquareItem(JSONObject jsonObject) {
        if (jsonObject.has("BookId")) {
            this.bookId = jsonObject.optLong("BookId");
        }

        if (jsonObject.has("HongbaoId")) {
            this.HongbaoId = jsonObject.optLong("HongbaoId");
        }

        if (jsonObject.has("CoverUrl")) {
            this.coverUrl = jsonObject.optString("CoverUrl");
        }

        if (jsonObject.has("BookName")) {
            this.bookName = jsonObject.optString("BookName");
        }
        if (jsonObject.has("Type")) {
            this.type = jsonObject.optInt("Type");
        }

        if (jsonObject.has("HongbaoMessage")) {
            this.hongBaoMessage = jsonObject.optString("HongbaoMessage");
        }

        if (jsonObject.has("TimeOfCreateHongbao")) {
            this.timeCreate = jsonObject.optLong("TimeOfCreateHongbao");
        }

        if (jsonObject.has("Status")) {
            this.status = jsonObject.optInt("Status");
        }

        // Both userName and headIconUrl come from the UserInfoOfCreateHongbao object.
        JSONObject userInfo = jsonObject.optJSONObject("UserInfoOfCreateHongbao");
        // optJSONObject gives null when the key is missing or is not an object, and then userName
        // and headIconUrl stay null. Inside a present object, a missing UserName or HeadIconUrl
        // becomes "" through optString.
        if (userInfo != null) {
            this.userName = userInfo.optString("UserName");
            this.headIconUrl = userInfo.optString("HeadIconUrl");
        }
    }

    public long getHongbaoId() {
        return HongbaoId;
    }

    public void setHongbaoId(long hongbaoId) {
        HongbaoId = hongbaoId;
    }

    /**
     * Android requires this static factory. createFromParcel hands the parcel to the protected
     * constructor, so the read order lives only there.
     */
    public static final Parcelable.Creator<HongBaoSquareItem> CREATOR = new Parcelable.Creator<HongBaoSquareItem>() {
        @Override
        public HongBaoSquareItem createFromParcel(Parcel in) {
            return new HongBaoSquareItem(in);
        }

        @Override
        public HongBaoSquareItem[] newArray(int size) {
            return new HongBaoSquareItem[size];
        }
    };

    public static Parcelable.Creator<HongBaoSquareItem> getCREATOR() {
        return CREATOR;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHongBaoMessage() {
        return hongBaoMessage;
    }

    public void setHongBaoMessage(String hongBaoMessage) {
        this.hongBaoMessage = hongBaoMessage;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getUserName() {
        // Whatever StringUtil2.isEmpty treats as empty is returned as "", and every other value
        // passes through unchanged.
        if (StringUtil2.isEmpty(userName)) {
            return "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, so a new field must be
        // appended at the same position on both sides.
        dest.writeLong(bookId);
        dest.writeLong(HongbaoId);
        dest.writeString(bookName);
        dest.writeString(hongBaoMessage);
        dest.writeLong(timeCreate);
        dest.writeString(userName);
        dest.writeString(coverUrl);
        dest.writeString(headIconUrl);
        dest.writeInt(status);
        dest.writeInt(type);
    }
}
