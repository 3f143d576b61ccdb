package com.jaltelio.QDReader.repository.entity.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reminder the app posts itself at a set time (for example before a live show starts). It is
 * kept as Gson JSON until then, and handed to the alarm as a parcel.
 */
public class LocalNotificationEntity implements Parcelable {

    public long notifyId;
    public String title;
    public String desc;
    public String actionUrl;
    /** When to notify, in epoch milliseconds. */
    public long timeInMills;

    public LocalNotificationEntity() {
    }

    protected LocalNotificationEntity(Parcel in) {
        notifyId = in.readLong();
        title = in.readString();
        desc = in.readString();
        actionUrl = in.readString();
        timeInMills = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(notifyId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(actionUrl);
        dest.writeLong(timeInMills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalNotificationEntity> CREATOR = new Creator<LocalNotificationEntity>() {
        @Override
        public LocalNotificationEntity createFromParcel(Parcel in) {
            return new LocalNotificationEntity(in);
        }

        @Override
        public LocalNotificationEntity[] newArray(int size) {
            return new LocalNotificationEntity[size];
        }
    };
}
