/*
 * Parcelable.Creator for ComicItem: createFromParcel calls its Parcel constructor, and newArray
 * returns a null-filled array of the given length.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ComicItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ComicItem[i];
    }
}
