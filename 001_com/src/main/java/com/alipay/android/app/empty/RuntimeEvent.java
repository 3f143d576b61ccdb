package com.alipay.android.app.empty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A runtime event of the pay module: its type (RuntimeEventType, sent as its code) and a
 * message. Passed between processes as a Parcelable (RuntimeEventCreator).
 */
public final class RuntimeEvent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new RuntimeEventCreator();

    private RuntimeEventType type;
    private String message;

    public RuntimeEvent(RuntimeEventType type, String message) {
        this.type = type;
        this.message = message;
    }

    RuntimeEvent(Parcel parcel, byte unused) {
        this.type = RuntimeEventType.fromCode(parcel.readInt());
        this.message = parcel.readString();
    }

    public final RuntimeEventType getType() {
        return type;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? RuntimeEventType.UNKNOWN.getCode() : type.getCode());
        dest.writeString(message);
    }
}
