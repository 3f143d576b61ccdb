/*
 * Carries a toolbar entry's action URL, type, name and child bar list, and lets Android pass it
 * between components through a Parcel. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.ChildBar;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class Toolbar implements Parcelable {
    public String ActionUrl;
    public int ToolBarType;
    public String Name;
    public ArrayList<ChildBar> childBar = new ArrayList<>();

    public Toolbar() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    protected Toolbar(Parcel in) {
        ActionUrl = in.readString();
        ToolBarType = in.readInt();
        Name = in.readString();
        // readList appends into the list it is given, so a fresh list is created first. The
        // ChildBar class loader is needed to rebuild the elements.
        this.childBar = new ArrayList<ChildBar>();
        in.readList(this.childBar, ChildBar.class.getClassLoader());
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActionUrl);
        dest.writeInt(ToolBarType);
        dest.writeString(Name);
        dest.writeList(this.childBar);
    }

    /**
     * Android looks up this static CREATOR to rebuild Toolbar objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Toolbar> CREATOR = new Parcelable.Creator<Toolbar>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public Toolbar createFromParcel(Parcel in) {
            return new Toolbar(in);
        }

        @Override
        public Toolbar[] newArray(int size) {
            return new Toolbar[size];
        }
    };
}
