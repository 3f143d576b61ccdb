/*
 * Holds one entry of a book ranking parsed from a JSON object and passes it between Android
 * components as a Parcelable. The JSON constructor fills only the fields whose keys are present,
 * so userName and headIconUrl can be set only through their setters or by unparceling.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * The static CREATOR rebuilds instances through the Parcel constructor.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoBookTopItem implements Parcelable {
    private String coverUrl;
    private String userName;
    private String authorName;
    private String bookName;

    private String headIconUrl;
    private int conut;
    private long bookId;
    private int topNo;

    /**
     * item must be non-null, since has() is called on it directly. Each field is assigned only
     * when its key exists, so an absent key leaves the Java default (0 or null). A present but
     * non-numeric value still yields 0 from optLong or optInt. The TotalAmount value is stored in
     * conut.
     */
    public HongBaoBookTopItem(JSONObject item) {
        AppMethodBeat.i(139722);
        if (item.has("BookId")) {
            this.bookId = item.optLong("BookId");
        }

        if (item.has("CoverUrl")) {
            this.coverUrl = item.optString("CoverUrl");
        }

        if (item.has("AuthorName")) {
            this.authorName = item.optString("AuthorName");
        }

        if (item.has("BookName")) {
            this.bookName = item.optString("BookName");
        }

        if (item.has("TotalAmount")) {
            this.conut = item.optInt("TotalAmount");
        }

        if (item.has("TopNo")) {
            this.topNo = item.optInt("TopNo");
        }
        AppMethodBeat.o(139722);
    }

    /**
     * Returns the same static CREATOR that Parcel uses to rebuild this type.
     */
    public static Creator<HongBaoBookTopItem> getCREATOR() {
        return CREATOR;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getBookId() {
        return bookId;
    }

    /**
     * Returns "" rather than null whenever StringUtils2.isBlank accepts bookName, so callers can
     * use the result without a null check.
     */
    public String getBookName() {
        AppMethodBeat.i(139732);
        String name = StringUtils2.isBlank(bookName) ? "" : bookName;
        AppMethodBeat.o(139732);
        return name;
    }

    public int getConut() {
        return conut;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public int getTopNo() {
        return topNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setConut(int conut) {
        this.conut = conut;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setTopNo(int topNo) {
        this.topNo = topNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, then an int, a long and an int. Null strings are allowed, because
     * Parcel.writeString accepts null and readString returns it. Adding a field means changing
     * this method and the Parcel constructor in the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(139736);
        dest.writeString(this.coverUrl);
        dest.writeString(this.userName);
        dest.writeString(this.authorName);
        dest.writeString(this.bookName);
        dest.writeString(this.headIconUrl);
        dest.writeInt(this.conut);
        dest.writeLong(this.bookId);
        dest.writeInt(this.topNo);
        AppMethodBeat.o(139736);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. If one read moves,
     * every later field gets the wrong bytes.
     */
    protected HongBaoBookTopItem(Parcel in) {
        AppMethodBeat.i(139740);
        this.coverUrl = in.readString();
        this.userName = in.readString();
        this.authorName = in.readString();
        this.bookName = in.readString();
        this.headIconUrl = in.readString();
        this.conut = in.readInt();
        this.bookId = in.readLong();
        this.topNo = in.readInt();
        AppMethodBeat.o(139740);
    }

    public static final Creator<HongBaoBookTopItem> CREATOR;

    static {
        AppMethodBeat.i(139742);
        // createFromParcel passes the Parcel to the protected constructor. newArray supplies the
        // typed array that Parcel needs for arrays of this type.
        CREATOR = new Creator<HongBaoBookTopItem>() {
            @Override
            public HongBaoBookTopItem createFromParcel(Parcel source) {
                AppMethodBeat.i(142031);
                HongBaoBookTopItem hongBaoBookTopItem = new HongBaoBookTopItem(source);
                AppMethodBeat.o(142031);
                return hongBaoBookTopItem;
            }

            @Override
            public HongBaoBookTopItem[] newArray(int size) {
                return new HongBaoBookTopItem[size];
            }
        };
        AppMethodBeat.o(139742);
    }
}
