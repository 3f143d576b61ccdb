/*
 * Rebuilds BookSummary objects and arrays from a Parcel on behalf of BookSummary.CREATOR; the
 * untyped Creator methods forward to typed helpers.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class BookSummaryCreator implements Parcelable.Creator {
    BookSummaryCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Field reading happens in the BookSummary Parcel constructor, in the order writeToParcel
        // used.
        return this.createBookSummary(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a BookSummary array of the requested size with every slot null.
        return this.newBookSummaryArray(size);
    }

    public BookSummary createBookSummary(Parcel source) {
        return new BookSummary(source);
    }

    public BookSummary[] newBookSummaryArray(int size) {
        return new BookSummary[size];
    }
}
