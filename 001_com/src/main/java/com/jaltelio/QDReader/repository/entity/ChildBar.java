/*
 * Holds an action URL, an integer type and a name, and lets Android pass the object between
 * components via a Parcel, rebuilt through CREATOR.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

/**
 * 阅读底部工具栏子项
 */
public class ChildBar implements Parcelable {
    public String ActionUrl;
    public int ToolBarType;
    public String Name;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, int, string; the Parcel constructor reads in this same order, so
        // changing one side alone scrambles the fields.
        dest.writeString(this.ActionUrl);
        dest.writeInt(this.ToolBarType);
        dest.writeString(this.Name);
    }

    public ChildBar() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Called from CREATOR.createFromParcel and expects data written by writeToParcel.
     */
    protected ChildBar(Parcel in) {
        this.ActionUrl = in.readString();
        this.ToolBarType = in.readInt();
        this.Name = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Android finds this static field by the exact name CREATOR when reading a ChildBar back from
     * a Parcel.
     */
    public static final Parcelable.Creator<ChildBar> CREATOR = new Parcelable.Creator<ChildBar>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public ChildBar createFromParcel(Parcel source) {
            return new ChildBar(source);
        }

        @Override
        public ChildBar[] newArray(int size) {
            // Array slots start null for the framework to fill.
            return new ChildBar[size];
        }
    };
}
