/*
 * Carries a toolbar entry's action URL, type, name and child bars, and moves them through an
 * Android Parcel. writeToParcel writes four values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order; changing one side without the other
 * misreads every later value.
 */
package com.jaltelio.QDReader.repository.entity;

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

        childBar = new ArrayList<>();
        // The ChildBar class loader lets readList rebuild each element, which writeList wrote by
        // its runtime type through Parcel.writeValue.
        in.readList(this.childBar,ChildBar.class.getClassLoader());
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<Toolbar> CREATOR = new Creator<Toolbar>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ActionUrl);
        dest.writeInt(this.ToolBarType);
        dest.writeString(this.Name);
        dest.writeList(childBar);
    }
}
