/*
 * Rebuilds RuntimeEvent objects from a Parcel and allocates RuntimeEvent arrays for Android's
 * Parcelable unmarshalling.
 */
package com.alipay.android.app.empty;

import android.os.Parcel;
import android.os.Parcelable;

final class RuntimeEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The byte 0 argument selects the two-argument RuntimeEvent constructor.
        return new RuntimeEvent(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RuntimeEvent[size];
    }
}
