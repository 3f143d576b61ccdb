/*
 * Package-private Parcelable.Creator that turns a Parcel into a HongBaoItem from the repository
 * entity package, so it can only be instantiated from this package. createFromParcel and newArray
 * forward to typed helpers, and the field reading itself happens in the HongBaoItem Parcel
 * constructor.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;

/**
 * Rebuilds HongBaoItem through its Parcel constructor.
 */
final class HongBaoItemCreator implements Parcelable.Creator {
    HongBaoItemCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createHongBaoItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a HongBaoItem array of the requested size with every slot null.
        return this.newHongBaoItemArray(size);
    }

    public HongBaoItem createHongBaoItem(Parcel source) {
        // The Parcel constructor is public, so it is reachable from this package.
        return new HongBaoItem(source);
    }

    public HongBaoItem[] newHongBaoItemArray(int size) {
        return new HongBaoItem[size];
    }
}
