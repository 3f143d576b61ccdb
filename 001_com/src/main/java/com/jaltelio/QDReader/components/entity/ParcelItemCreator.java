/*
 * Parcelable.Creator that rebuilds HongbaoResultInfo objects and arrays from a Parcel;
 * createFromParcel and newArray forward to typed helpers.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class ParcelItemCreator implements Parcelable.Creator {
    ParcelItemCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createParcelItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newParcelItemArray(size);
    }

    public HongbaoResultInfo createParcelItem(Parcel source) {
        // Delegates all field reading to the HongbaoResultInfo Parcel constructor, so the read
        // order is kept in that class.
        return new HongbaoResultInfo(source);
    }

    public HongbaoResultInfo[] newParcelItemArray(int size) {
        return new HongbaoResultInfo[size];
    }
}
