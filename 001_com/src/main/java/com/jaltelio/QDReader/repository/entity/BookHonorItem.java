/*
 * Describes one honor shown for a book as five strings: category, icon URL, title, subtitle and
 * time. It can be filled by Gson through the annotated keys, by the JSONObject constructor, or
 * from a Parcel. writeToParcel writes the fields in the same order the Parcel constructor reads
 * them back.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BookHonorItem implements Parcelable {
    /**
     * Category starts as Badge, equal to HONOR_TYPE_SPECIAL, so an object built with the no-arg
     * constructor keeps that value when no HonorType arrives. The JSONObject constructor instead
     * sets it to the empty HONOR_TYPE_COMMON when the key is missing.
     */
    @SerializedName("HonorType")
    public String Category = "Badge";
    // 图片
    @SerializedName("HonorICON")
    public String IconUrl;
    // 主内容
    @SerializedName("Honors")
    public String Title;
    // 辅助内容
    @SerializedName("HonorSubTitle")
    public String SubTitle;
    // 时间
    @SerializedName("Time")
    public String Time;

    public static String HONOR_TYPE_SPECIAL = "Badge";
    public static String HONOR_TYPE_COMMON = "";

    public BookHonorItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookHonorItem(JSONObject obj) {
        // A null object returns early, leaving Category at Badge and the other four fields null.
        if (obj == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }

        // Every missing key becomes an empty string rather than null, so after this path toString
        // and the getters of callers see "" instead of null.
        Category = obj.optString("HonorType", "");
        IconUrl = obj.optString("HonorICON", "");
        Title = obj.optString("Honors", "");
        SubTitle = obj.optString("HonorSubTitle", "");
        Time = obj.optString("Time", "");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String toString() {
        return "Category:" + Category + " Title:" + Title + " SubTitle:" + SubTitle + " Time" + Time;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one order without
     * the other shifts every value into the wrong field.
     */
    private BookHonorItem(Parcel in) {
        Category = in.readString();
        IconUrl = in.readString();
        Title = in.readString();
        SubTitle = in.readString();
        Time = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<BookHonorItem> CREATOR = new Creator<BookHonorItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public BookHonorItem createFromParcel(Parcel in) {
            return new BookHonorItem(in);
        }

        @Override
        public BookHonorItem[] newArray(int size) {
            return new BookHonorItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Category);
        dest.writeString(IconUrl);
        dest.writeString(Title);
        dest.writeString(SubTitle);
        dest.writeString(Time);
    }
}
