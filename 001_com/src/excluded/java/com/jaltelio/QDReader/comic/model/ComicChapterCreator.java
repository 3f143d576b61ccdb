/*
 * Parcelable.Creator for ComicChapter: createFromParcel calls its Parcel constructor, and newArray
 * returns a null-filled array of the given length.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicChapterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ComicChapter(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ComicChapter[i];
    }
}
