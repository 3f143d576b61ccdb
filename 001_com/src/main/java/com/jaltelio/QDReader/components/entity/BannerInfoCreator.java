/*
 * Rebuilds BannerInfo objects from a Parcel for BannerInfo.CREATOR by calling the protected Parcel
 * constructor, and allocates BannerInfo arrays of a requested size.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class BannerInfoCreator implements Parcelable.Creator {
    BannerInfoCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public BannerInfo createFromParcel(Parcel paramParcel)
    {
      return new BannerInfo(paramParcel);
    }

    /**
     * The returned array holds nulls until the caller fills each slot.
     */
    public BannerInfo[] newArray(int paramInt)
    {
      return new BannerInfo[paramInt];
    }
}
