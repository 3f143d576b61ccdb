/*
 * Holds one entry of a HongBao result list: a user's name, icon and id, the time they received it,
 * and how much they grabbed. One JSON constructor reads a shape where the user sits in a nested
 * "GrabbedUser" object. The other reads a flat shape, and only when typeUrl is "HourHongBao". The
 * Parcel write and read keep the same five-field order.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoResultItem implements Parcelable {
    private String userIcon;
    private long receivedTime;
    private String userName;
    private int grabbedMoney;
    private long userId;

    /**
     * Android looks this field up by the name CREATOR and uses it to rebuild items through the
     * protected Parcel constructor.
     */
    public static final Creator<HongBaoResultItem> CREATOR = new Creator<HongBaoResultItem>() {
        @Override
        public HongBaoResultItem createFromParcel(Parcel source) {
            AppMethodBeat.i(137221);
            HongBaoResultItem hongBaoResultItem = new HongBaoResultItem(source);
            AppMethodBeat.o(137221);
            return hongBaoResultItem;
        }

        @Override
        public HongBaoResultItem[] newArray(int size) {
            AppMethodBeat.i(137220);
            HongBaoResultItem[] hongBaoResultItems = new HongBaoResultItem[size];
            AppMethodBeat.o(137220);
            return hongBaoResultItems;
        }
    };

    public static Creator<HongBaoResultItem> getCREATOR(){
        return CREATOR;
    }

    /**
     * obj must be non-null, because there is no null check here. userId is taken from the
     * "AuthorId" of the "GrabbedUser" object.
     */
    public HongBaoResultItem(JSONObject obj) {
        super();
        AppMethodBeat.i(142108);
        // optJSONObject returns null when "GrabbedUser" is missing or is not an object; in that
        // case the user strings stay null and userId stays 0.
        JSONObject grabbedUser = obj.optJSONObject("GrabbedUser");
        if (grabbedUser != null) {
            this.userIcon = grabbedUser.optString("HeadIconUrl");
            this.userName = grabbedUser.optString("UserName");
            this.userId = grabbedUser.optLong("AuthorId");
        }
        // An absent key leaves receivedTime or grabbedMoney at 0.
        if (obj.has("ReceivedTime")) {
            this.receivedTime = obj.optLong("ReceivedTime");
        }
        if (obj.has("GrabbedMoney")) {
            this.grabbedMoney = obj.optInt("GrabbedMoney");
        }
        AppMethodBeat.o(142108);
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGrabbedMoney() {
        return grabbedMoney;
    }

    public void setGrabbedMoney(int grabbedMoney) {
        this.grabbedMoney = grabbedMoney;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(142110);
        dest.writeString(userIcon);
        dest.writeLong(receivedTime);
        dest.writeString(userName);
        dest.writeInt(grabbedMoney);
        dest.writeLong(userId);
        AppMethodBeat.o(142110);
    }

    /**
     * Reads the flat hourly shape, where the user fields sit at the top level and the amount comes
     * from "ReceivedAmount" rather than "GrabbedMoney". Missing keys fall back to empty strings
     * and zeros. Any other typeUrl, or a null response, leaves every field at its Java default,
     * including null strings.
     */
    public HongBaoResultItem(JSONObject response, String typeUrl) {
        AppMethodBeat.i(142109);
        if ("HourHongBao".equals(typeUrl) && response != null) {
            this.userId = response.optLong("UserId", 0);
            this.userName = response.optString("UserName", "");
            this.userIcon = response.optString("UserHeadIcon", "");
            this.receivedTime = response.optLong("ReceivedTime", 0);
            this.grabbedMoney = response.optInt("ReceivedAmount", 0);
        }
        AppMethodBeat.o(142109);
    }
    /**
     * Reads in the order writeToParcel writes: string, long, string, int, long. A mismatch
     * corrupts every field after it.
     */
    protected HongBaoResultItem(Parcel in) {
        AppMethodBeat.i(142111);
        userIcon = in.readString();
        receivedTime = in.readLong();
        userName = in.readString();
        grabbedMoney = in.readInt();
        userId = in.readLong();
        AppMethodBeat.o(142111);
    }

}
