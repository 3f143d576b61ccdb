/*
 * Carries one recommended comic's id, name, cover URL and four int fields between Android
 * components as a Parcelable. writeToParcel and CREATOR must keep the same field order, because a
 * Parcel is read back in the order it was written.
 */
package com.jaltelio.QDReader.comic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendComicInfo implements Parcelable {

    public String mComicId;
    public String mComicName;
    public String mCoverImgUrl;
    public int mType;
    public int mIsFree;
    public int mIsRead;
    public int mIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: three strings, then mType, mIsFree, mIsRead and mIndex. createFromParcel
        // reads in this exact sequence.
        dest.writeString(mComicId);
        dest.writeString(mComicName);
        dest.writeString(mCoverImgUrl);
        dest.writeInt(mType);
        dest.writeInt(mIsFree);
        dest.writeInt(mIsRead);
        dest.writeInt(mIndex);
    }


    public static final Parcelable.Creator<RecommendComicInfo> CREATOR = new Parcelable.Creator<RecommendComicInfo>() {
        @Override
        public RecommendComicInfo createFromParcel(Parcel source) {
            // Builds through the no-arg constructor and then sets the fields in write order. Any
            // reordering would put values into the wrong fields.
            RecommendComicInfo info = new RecommendComicInfo();
            info.mComicId = source.readString();
            info.mComicName = source.readString();
            info.mCoverImgUrl = source.readString();
            info.mType = source.readInt();
            info.mIsFree = source.readInt();
            info.mIsRead = source.readInt();
            info.mIndex = source.readInt();
            return info;
        }

        @Override
        public RecommendComicInfo[] newArray(int size) {
            return new RecommendComicInfo[size];
        }
    };
}
