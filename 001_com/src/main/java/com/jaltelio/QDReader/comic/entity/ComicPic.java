/*
 * Holds the two image strings of one comic picture, read from the JSON keys ImgPreview and Img
 * through Gson and carried between Android components as a Parcelable.
 */
package com.jaltelio.QDReader.comic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 漫画图片
 */
public class ComicPic implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor; it is exposed as CREATOR, the
     * field name Android reads when unparceling this type.
     */
    private static final class ComicPicCreator implements Creator<ComicPic> {
        private ComicPicCreator() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public ComicPic createFromParcel(Parcel source) {
            return new ComicPic(source);
        }

        @Override
        public ComicPic[] newArray(int size) {
            return new ComicPic[size];
        }
    }

    public static final Creator<ComicPic> CREATOR = new ComicPicCreator();
    @SerializedName("ImgPreview")
    public String ImgPreview;
    @SerializedName("Img")
    public String Img;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the constructor's read order, ImgPreview then Img, or the two values
     * arrive swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ImgPreview);
        dest.writeString(this.Img);
    }

    public ComicPic() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    protected ComicPic(Parcel in) {
        this.ImgPreview = in.readString();
        this.Img = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
