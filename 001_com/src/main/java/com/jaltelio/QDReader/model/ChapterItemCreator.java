package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ChapterItem.CREATOR: rebuilds a chapter through ChapterItem(Parcel), which reads the fields in
 * the order writeToParcel wrote them.
 */
final class ChapterItemCreator implements Parcelable.Creator<ChapterItem> {

    @Override
    public ChapterItem createFromParcel(Parcel in) {
        return new ChapterItem(in);
    }

    @Override
    public ChapterItem[] newArray(int size) {
        return new ChapterItem[size];
    }
}
