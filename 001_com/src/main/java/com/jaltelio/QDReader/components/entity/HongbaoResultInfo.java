package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * The head of a red-packet result: the book and the user who sent the packets, the message, and
 * how many packets and how much of the amount have been grabbed so far (duration: the time it
 * took for all to be grabbed). Passed between screens as a Parcelable; ParcelItemCreator
 * rebuilds it.
 */
public class HongbaoResultInfo implements Parcelable {
    private long bookId;
    private String bookName;
    private long authorId;
    private String userName;
    private String userIconUrl;
    private String content;
    private int hongbaoCount;
    private int totalCount;
    private int grabbedCount;
    private int totalAmount;
    private int grabbedAmount;
    private long duration;

    public static final Parcelable.Creator CREATOR = new ParcelItemCreator();

    public HongbaoResultInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /** Reads the fields in the order writeToParcel writes them. */
    HongbaoResultInfo(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        authorId = in.readLong();
        userName = in.readString();
        userIconUrl = in.readString();
        content = in.readString();
        hongbaoCount = in.readInt();
        totalCount = in.readInt();
        grabbedCount = in.readInt();
        totalAmount = in.readInt();
        grabbedAmount = in.readInt();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeLong(authorId);
        dest.writeString(userName);
        dest.writeString(userIconUrl);
        dest.writeString(content);
        dest.writeInt(hongbaoCount);
        dest.writeInt(totalCount);
        dest.writeInt(grabbedCount);
        dest.writeInt(totalAmount);
        dest.writeInt(grabbedAmount);
        dest.writeLong(duration);
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getContent() {
        return content;
    }

    public int getHongbaoCount() {
        return hongbaoCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getGrabbedCount() {
        return grabbedCount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getGrabbedAmount() {
        return grabbedAmount;
    }

    public long getDuration() {
        return duration;
    }
}
