/*
 * Rebuilds HongbaoDetail objects from a Parcel for HongbaoDetail.CREATOR through the protected
 * Parcel constructor, and hands out HongbaoDetail arrays of a requested size.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class HongbaoDetailCreator implements Parcelable.Creator {
    HongbaoDetailCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public HongbaoDetail createFromParcel(Parcel paramParcel)
    {
      return new HongbaoDetail(paramParcel);
    }

    /**
     * The array holds nulls; the caller fills the slots.
     */
    public HongbaoDetail[] newArray(int paramInt)
    {
      return new HongbaoDetail[paramInt];
    }
}
