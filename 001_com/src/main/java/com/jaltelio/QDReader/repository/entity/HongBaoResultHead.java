/*
 * Holds the summary of one HongBao result: the book it belongs to, the creator's name, icon and
 * id, the received and total counts and amounts, a message, and the caller's own grabbed amount.
 * Two JSON constructors read two different response shapes. One uses keys such as "TotalCount" and
 * a nested "Creator"; the other applies only when typeUrl is "HourHongBao" and uses keys such as
 * "Num" and "GrabNum". Instances are passed around as Parcelables, so writeToParcel and the Parcel
 * constructor must keep the same field order. Each method body is wrapped in AppMethodBeat.i and
 * AppMethodBeat.o calls that use the same numeric id.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoResultHead implements Parcelable {
    private String coverUrl;
    private long bookId;
    private String bookName;
    private int alreadyReceivedCount;
    private int authorId;
    private int totalCount;
    private int totalAmount;
    private int alreadyReceivedAmount;
    private int grabbedInTime;
    private String nikeName;
    private String userIcon;
    private String body;
    private int myGrabbingMoney;


    /**
     * Rebuilds instances through the protected Parcel constructor. Android finds this field by the
     * exact name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<HongBaoResultHead> CREATOR = new Creator<HongBaoResultHead>() {
        @Override
        public HongBaoResultHead createFromParcel(Parcel source) {
            AppMethodBeat.i(122933);
            HongBaoResultHead hongBaoResultHead = new HongBaoResultHead(source);
            AppMethodBeat.o(122933);
            return hongBaoResultHead;
        }

        @Override
        public HongBaoResultHead[] newArray(int size) {
            AppMethodBeat.i(122931);
            HongBaoResultHead[] hongBaoResultHeads = new HongBaoResultHead[size];
            AppMethodBeat.o(122931);
            return hongBaoResultHeads;
        }
    };

    /**
     * Reads the general response shape. Each field is set only when its key is present, so an
     * absent key leaves the Java default (null string, zero number) rather than the empty string
     * optString would return.
     */
    public HongBaoResultHead(JSONObject obj) {
        super();
        AppMethodBeat.i(120868);
        // A null object yields an instance with every field at its default. AppMethodBeat.o is
        // called before the early return so the i/o pair stays matched.
        if (obj == null) {
            AppMethodBeat.o(120868);
            return;
        }
        if (obj.has("CoverUrl")) {
            this.coverUrl = obj.optString("CoverUrl");
        }
        if (obj.has("BookName")) {
            this.bookName = obj.optString("BookName");
        }
        if (obj.has("HongbaoMessage")) {
            this.body = obj.optString("HongbaoMessage");
        }
        if (obj.has("BookId")) {
            this.bookId = obj.optLong("BookId");
        }
        // The creator's icon, name and author id come from the nested "Creator" object, not from
        // the top level of obj.
        if (obj.has("Creator")) {
            this.userIcon = obj.optJSONObject("Creator").optString("HeadIconUrl");
            this.nikeName = obj.optJSONObject("Creator").optString("UserName");
            this.authorId = obj.optJSONObject("Creator").optInt("AuthorId");
        }
        if (obj.has("MyGrabbingMoney")) {
            this.myGrabbingMoney = obj.optInt("MyGrabbingMoney");
        }
        if (obj.has("AlreadyReceivedCount")) {
            this.alreadyReceivedCount = obj.optInt("AlreadyReceivedCount");
        }
        if (obj.has("TotalCount")) {
            this.totalCount = obj.optInt("TotalCount");
        }

        if (obj.has("AlreadyReceivedAmount")) {
            this.alreadyReceivedAmount = obj.optInt("AlreadyReceivedAmount");
        }
        if (obj.has("TotalAmount")) {
            this.totalAmount = obj.optInt("TotalAmount");
        }
        // The value kept in grabbedInTime is read from the "GrabbedInSeconds" key.
        if (obj.has("GrabbedInSeconds")) {
            this.grabbedInTime = obj.optInt("GrabbedInSeconds");
        }
        AppMethodBeat.o(120868);
    }

    public static Creator<HongBaoResultHead> getCREATOR(){
        return CREATOR;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public int getAlreadyReceivedCount() {
        return alreadyReceivedCount;
    }

    public void setAlreadyReceivedCount(int alreadyReceivedCount) {
        this.alreadyReceivedCount = alreadyReceivedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAlreadyReceivedAmount() {
        return alreadyReceivedAmount;
    }

    public void setAlreadyReceivedAmount(int alreadyReceivedAmount) {
        this.alreadyReceivedAmount = alreadyReceivedAmount;
    }

    public int getGrabbedInTime() {
        return grabbedInTime;
    }

    /**
     * Returns the same field as getGrabbedInTime, and setGrabbedInHours is the only setter that
     * writes it.
     */
    public int getGrabbedInHours() { return grabbedInTime; }

    public void setGrabbedInHours(int grabbedInTime) {
        this.grabbedInTime = grabbedInTime;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getMyGrabbingMoney() {
        return myGrabbingMoney;
    }

    public void setMyGrabbingMoney(int myGrabbingMoney) {
        this.myGrabbingMoney = myGrabbingMoney;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(120913);
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeString(coverUrl);
        dest.writeString(body);
        dest.writeInt(myGrabbingMoney);
        dest.writeInt(alreadyReceivedCount);
        dest.writeInt(totalCount);
        dest.writeInt(alreadyReceivedAmount);
        dest.writeInt(totalAmount);
        dest.writeInt(grabbedInTime);
        dest.writeString(userIcon);
        dest.writeString(nikeName);
        dest.writeInt(authorId);
        AppMethodBeat.o(120913);
    }

    /**
     * These four fields are filled only by the HourHongBao constructor, and they have getters but
     * no setters.
     */
    private long readerCount;
    private String authorName;
    private String categoryName;
    private int bookType;

    public long getReaderCount() {
        return readerCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getBookType() {
        return bookType;
    }
    /**
     * Reads the hourly response shape, and sets nothing at all for any other typeUrl or a null
     * obj. Unlike the general constructor it uses explicit fallbacks: bookId -1 when "BookId" is
     * missing, bookType 1, empty strings, and zero counts. For example, {"Num":10,"GrabNum":3}
     * gives totalCount 10, alreadyReceivedCount 3 and bookId -1.
     */
    public HongBaoResultHead(JSONObject obj, String typeUrl) {
        AppMethodBeat.i(120871);
        // The literal comes first in the equals call, so a null typeUrl just fails the test
        // instead of throwing.
        if ("HourHongBao".equals(typeUrl) && obj != null) {
            this.bookId = obj.optLong("BookId", -1);
            this.bookName = obj.optString("BookName", "");
            this.bookType = obj.optInt("BookType", 1);
            this.authorName = obj.optString("AuthorName", "");
            this.categoryName = obj.optString("CategoryName", "");
            this.readerCount = obj.optLong("BssReadTotal", 0);
            this.alreadyReceivedCount = obj.optInt("GrabNum", 0);
            this.totalCount = obj.optInt("Num", 0);
            this.alreadyReceivedAmount = obj.optInt("GrabAmount", 0);
            this.totalAmount = obj.optInt("Amount", 0);
            this.body = obj.optString("NamingDoc", "");
        }
        AppMethodBeat.o(120871);
    }
    /**
     * Must read in exactly the order writeToParcel writes. That means bookId first as a long, then
     * the three strings, the six ints, the two strings, and authorId last.
     */
    protected HongBaoResultHead(Parcel in) {
        AppMethodBeat.i(120923);
        bookId = in.readLong();
        bookName = in.readString();
        coverUrl = in.readString();
        body = in.readString();
        myGrabbingMoney = in.readInt();
        alreadyReceivedCount = in.readInt();
        totalCount = in.readInt();
        alreadyReceivedAmount = in.readInt();
        totalAmount = in.readInt();
        grabbedInTime = in.readInt();
        userIcon = in.readString();
        nikeName = in.readString();
        authorId = in.readInt();
        AppMethodBeat.o(120923);
    }

}
