/*
 * Pairs a book id with a book name, and can be filled from JSON, by Gson through the
 * SerializedName keys, or from a Parcel. Items sort by name length.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class LinkBookItem implements Parcelable, Comparable<LinkBookItem> {

    @SerializedName("BookId")
    private String mBookId;

    @SerializedName("BookName")
    private String mBookName;

    /**
     * Reads the id and then the name, the same order writeToParcel writes them. Changing one order
     * without the other swaps the two fields.
     */
    protected LinkBookItem(Parcel in) {
        mBookId = in.readString();
        mBookName = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<LinkBookItem> CREATOR = new Creator<LinkBookItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public LinkBookItem createFromParcel(Parcel in) {
            return new LinkBookItem(in);
        }

        @Override
        public LinkBookItem[] newArray(int size) {
            return new LinkBookItem[size];
        }
    };

    public LinkBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object leaves both fields null. Otherwise optString turns a missing key into an empty
     * string.
     */
    public LinkBookItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            mBookId = jsonObject.optString("BookId");
            mBookName = jsonObject.optString("BookName");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBookId);
        dest.writeString(mBookName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookId() {
        return mBookId;
    }

    public String getBookName() {
        return mBookName;
    }

    /**
     * 按书名长度比较
     */
    @Override
    public int compareTo(LinkBookItem linkBookItem) {
        // A null name counts as length 0, so "ab" against a null name gives compare(2, 0) = 1.
        // Names of equal length compare as 0 whatever their text, and the argument itself must not
        // be null.
        return Integer.compare(mBookName == null ? 0 : mBookName.length(),
                linkBookItem.getBookName() == null ? 0 : linkBookItem.getBookName().length());
    }
}
