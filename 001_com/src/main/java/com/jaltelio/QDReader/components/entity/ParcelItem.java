/*
 * Carries a title, a count and a URL across Android Parcel boundaries, writing the three fields in
 * writeToParcel and reading them back through CREATOR.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ParcelItem implements Parcelable {

    public ParcelItem()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public String title;
    public int count;
    public String url;

    @Override
    public int describeContents() {
        // Zero means the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, count, url must match the reads in the Parcel constructor; a mismatch
        // would shift every later value.
        dest.writeString(this.title);
        dest.writeInt(this.count);
        dest.writeString(this.url);
    }

    protected ParcelItem(Parcel in) {
        this.title = in.readString();
        this.count = in.readInt();
        this.url = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single items and arrays.
     */
    public static final Parcelable.Creator<ParcelItem> CREATOR = new Parcelable.Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel source) {
            return new ParcelItem(source);
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };
}
