/*
 * Holds one position box inside a page image, given as top, left, right and bottom values and a
 * numeric id. Boxes are read from a PosList JSON array or passed through a Parcel.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicPicPos implements Parcelable {
    public static final Parcelable.Creator<ComicPicPos> CREATOR = new ComicPicPosCreator();
    private int bottom;
    private int left;
    private int posId;
    private int right;
    private int top;

    public ComicPicPos() {
    }

    /**
     * A null object leaves all five values at 0, and absent keys also read as 0.
     */
    private ComicPicPos(JSONObject jsonobject) {
        if (jsonobject != null) {
            posId = jsonobject.optInt("PosId");
            top = jsonobject.optInt("Top");
            left = jsonobject.optInt("Left");
            right = jsonobject.optInt("Right");
            bottom = jsonobject.optInt("Bottom");
        }
    }

    /**
     * Adds one box per entry in array order, so the list length always equals the array length.
     */
    public static ArrayList<ComicPicPos> fromJsonArray(JSONArray jsonarray) {
        ArrayList<ComicPicPos> arraylist = new ArrayList();
        int j = jsonarray.length();
        for (int k = 0; k < j; ++k) {
            arraylist.add(new ComicPicPos(jsonarray.optJSONObject(k)));
        }

        return arraylist;
    }

    public final int getTop() {
        return top;
    }

    public final int getBottom() {
        return bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel order is id, top, bottom, left, right, which differs from the JSON key order.
        // The Parcel constructor reads in this same order, so the two must change together.
        parcel.writeInt(posId);
        parcel.writeInt(top);
        parcel.writeInt(bottom);
        parcel.writeInt(left);
        parcel.writeInt(right);
    }

    public ComicPicPos(Parcel parcel) {
        posId = parcel.readInt();
        top = parcel.readInt();
        bottom = parcel.readInt();
        left = parcel.readInt();
        right = parcel.readInt();
    }
}
