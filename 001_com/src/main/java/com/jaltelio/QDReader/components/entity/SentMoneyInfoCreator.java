/*
 * Rebuilds SentMoneyInfo objects from a Parcel for SentMoneyInfo.CREATOR through the protected
 * Parcel constructor, and allocates SentMoneyInfo arrays of a requested length.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class SentMoneyInfoCreator implements Parcelable.Creator {
    SentMoneyInfoCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public SentMoneyInfo createFromParcel(Parcel paramParcel)
    {
      return new SentMoneyInfo(paramParcel);
    }

    /**
     * Slots in the returned array are null until the caller fills them.
     */
    public SentMoneyInfo[] newArray(int paramInt)
    {
      return new SentMoneyInfo[paramInt];
    }
}
