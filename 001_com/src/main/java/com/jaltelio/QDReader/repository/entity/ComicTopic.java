/*
 * Holds one comic topic, parsed from a JSONObject and passed around as a Parcelable. Five fields
 * travel both paths in the same order: Id, Name, Image, Description and ActionUrl. Pos is neither
 * read from JSON nor written to the parcel, so it is 0 after either constructor until it is
 * assigned.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ComicTopic implements Parcelable {
    public long Id;
    public String Name;
    public String Image;
    public String Description;
    public String ActionUrl;
    public int Pos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, one long then four strings, is what the private Parcel constructor
        // reads back.
        dest.writeLong(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Image);
        dest.writeString(this.Description);
        dest.writeString(this.ActionUrl);
    }

    /**
     * Missing keys give 0 or empty text; a null jsonObject throws at the first read.
     */
    public ComicTopic(JSONObject jsonObject) {
        Id = jsonObject.optLong("Id");
        Name = jsonObject.optString("Name");
        Image = jsonObject.optString("Image");
        Description = jsonObject.optString("Description");
        ActionUrl = jsonObject.optString("ActionUrl");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Private, so parcelled copies can only be made through CREATOR.
     */
    private ComicTopic(Parcel in) {
        this.Id = in.readLong();
        this.Name = in.readString();
        this.Image = in.readString();
        this.Description = in.readString();
        this.ActionUrl = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<ComicTopic> CREATOR = new Creator<ComicTopic>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public ComicTopic createFromParcel(Parcel source) {
            return new ComicTopic(source);
        }

        @Override
        public ComicTopic[] newArray(int size) {
            return new ComicTopic[size];
        }
    };
}
