/*
 * Holds one row of a ranking: the user's name, icon and author id, the amount of money sent, and
 * the rank number. The JSON constructor copies only the keys that are present. The Parcelable pair
 * writes and reads the same five fields in the same order.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoRichTopItem implements Parcelable {
    private String userIcon;
    private String nickName;
    private int sentMoneyAmount;
    private int authorId;
    private int topNo;

    /**
     * Android finds this field by the exact name CREATOR and uses it to rebuild rows through the
     * protected Parcel constructor.
     */
    public static final Creator<HongBaoRichTopItem> CREATOR = new Creator<HongBaoRichTopItem>() {
        @Override
        public HongBaoRichTopItem createFromParcel(Parcel source) {
            AppMethodBeat.i(117535);
            HongBaoRichTopItem hongBaoRichTopItem = new HongBaoRichTopItem(source);
            AppMethodBeat.o(117535);
            return hongBaoRichTopItem;
        }

        @Override
        public HongBaoRichTopItem[] newArray(int size) {
            AppMethodBeat.i(117533);
            HongBaoRichTopItem[] hongBaoRichTopItems = new HongBaoRichTopItem[size];
            AppMethodBeat.o(117533);
            return hongBaoRichTopItems;
        }
    };

    public static Creator<HongBaoRichTopItem> getCREATOR(){
        return CREATOR;
    }

    /**
     * obj must be non-null, because the first has call dereferences it. Each field is assigned
     * only when its key exists. For example, {"UserName":"a","TopNo":2} leaves sentMoneyAmount and
     * authorId at 0 and userIcon null.
     */
    public HongBaoRichTopItem(JSONObject obj){
        super();
        AppMethodBeat.i(121499);
        if(obj.has("SentMoneyAmount")){
            this.sentMoneyAmount = obj.optInt("SentMoneyAmount");
        }
        if (obj.has("UserName")){
            this.nickName = obj.optString("UserName");
        }

        if(obj.has("HeadIconUrl")){
            this.userIcon = obj.optString("HeadIconUrl");
        }
        if(obj.has("AuthorId")){
            this.authorId = obj.optInt("AuthorId");
        }
        if(obj.has("TopNo")){
            this.topNo = obj.optInt("TopNo");
        }
        AppMethodBeat.o(121499);
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSentMoneyAmount() {
        return sentMoneyAmount;
    }

    public void setSentMoneyAmount(int sentMoneyAmount) {
        this.sentMoneyAmount = sentMoneyAmount;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getTopNo() {
        return topNo;
    }

    public void setTopNo(int topNo) {
        this.topNo = topNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is icon, name, amount, author id, rank. The Parcel constructor must read in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       AppMethodBeat.i(121539);
        dest.writeString(userIcon);
        dest.writeString(nickName);
        dest.writeInt(sentMoneyAmount);
        dest.writeInt(authorId);
        dest.writeInt(topNo);
        AppMethodBeat.o(121539);
    }

    /**
     * Mirrors writeToParcel: two strings, then three ints.
     */
    protected HongBaoRichTopItem(Parcel in) {
        AppMethodBeat.i(121546);
        userIcon = in.readString();
        nickName = in.readString();
        sentMoneyAmount = in.readInt();
        authorId = in.readInt();
        topNo = in.readInt();
        AppMethodBeat.o(121546);
    }

}
