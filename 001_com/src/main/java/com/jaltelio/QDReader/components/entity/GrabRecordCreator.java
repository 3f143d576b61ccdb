/*
 * Turns Parcels back into GrabRecord objects for GrabRecord.CREATOR by calling the protected
 * Parcel constructor, and allocates GrabRecord arrays of the requested length.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class GrabRecordCreator implements Parcelable.Creator {
    GrabRecordCreator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public GrabRecord createFromParcel(Parcel paramParcel)
    {
      return new GrabRecord(paramParcel);
    }

    /**
     * The array's elements are null; the caller fills them.
     */
    public GrabRecord[] newArray(int paramInt)
    {
      return new GrabRecord[paramInt];
    }
}
