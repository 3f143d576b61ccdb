/*
 * Rebuilds HongBaoRecord objects and arrays from a Parcel on behalf of HongBaoRecord.CREATOR; the
 * untyped Creator methods forward to typed helpers.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class HongBaoRecordCreator implements Parcelable.Creator {
    HongBaoRecordCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createHongBaoRecord(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newHongBaoRecordArray(size);
    }

    public HongBaoRecord createHongBaoRecord(Parcel source) {
        // The Parcel constructor reads the view type first, then every other field in
        // writeToParcel's order.
        return new HongBaoRecord(source);
    }

    public HongBaoRecord[] newHongBaoRecordArray(int size) {
        return new HongBaoRecord[size];
    }
}
