/*
 * Describes one page image of a chapter: its file name and extension, source size, reading order
 * and a list of position boxes, plus view and load state that callers set at runtime. Items are
 * built in bulk from a chapter's ComicItemList JSON array, each tagged with its chapter id and
 * array index. They can pass through a Parcel with their state and boxes.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicItem implements Parcelable {
    public static final Parcelable.Creator<ComicItem> CREATOR = new ComicItemCreator();
    private String picName;
    private String picExt;
    private String picInfo;
    private int viewState;
    private int loadState;
    private int sourceWidth;
    private int sourceHeight;
    private int chapterId;
    private int index;
    private int readerOrder;
    private ArrayList<ComicPicPos> posList;

    public ComicItem() {
    }

    /**
     * Only the chapter id and index come from the caller; the rest comes from JSON keys, giving
     * empty strings or 0 for absent keys. An entry without PosList gets an empty list, but a null
     * object leaves every field, posList included, at its default.
     */
    private ComicItem(int i, int i2, JSONObject jsonobject) {
        if (jsonobject != null) {
            chapterId = i;
            index = i2;
            picName = jsonobject.optString("PicName");
            picExt = jsonobject.optString("PicExt");
            picInfo = jsonobject.optString("PicInfo");
            readerOrder = jsonobject.optInt("ReaderOrder");
            sourceWidth = jsonobject.optInt("SourceWidth");
            sourceHeight = jsonobject.optInt("SourceHeight");
            JSONArray jsonarray = jsonobject.optJSONArray("PosList");
            if (jsonarray != null) {
                posList = ComicPicPos.fromJsonArray(jsonarray);
            } else {
                posList = new ArrayList();
            }
        }
    }

    /**
     * Each item stores its position k in the array as its index, so the first entry gets 0.
     * Entries that are not JSON objects still add an item, and all of its fields stay at their
     * defaults.
     */
    public static ArrayList<ComicItem> fromJsonArray(int chapterId, JSONArray jsonarray) {
        ArrayList<ComicItem> arraylist = new ArrayList();
        int count = jsonarray.length();
        for (int k = 0; k < count; ++k) {
            JSONObject jsonobject = jsonarray.optJSONObject(k);
            arraylist.add(new ComicItem(chapterId, k, jsonobject));
        }

        return arraylist;
    }

    public final String getPicName() {
        return picName;
    }

    public final String getPicExt() {
        return picExt;
    }

    public final ArrayList<ComicPicPos> getPosList() {
        return posList;
    }

    public final int getViewState() {
        return viewState;
    }

    public final void setViewState(int i) {
        viewState = i;
    }

    public final int getLoadState() {
        return loadState;
    }

    public final void setLoadState(int i) {
        loadState = i;
    }

    public final int getSourceWidth() {
        return sourceWidth;
    }

    public final int getSourceHeight() {
        return sourceHeight;
    }

    public final int getChapterId() {
        return chapterId;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor. viewState and loadState are included
        // so runtime state survives the trip.
        parcel.writeInt(chapterId);
        parcel.writeInt(index);
        parcel.writeString(picName);
        parcel.writeString(picExt);
        parcel.writeString(picInfo);
        parcel.writeInt(readerOrder);
        parcel.writeInt(sourceWidth);
        parcel.writeInt(sourceHeight);
        parcel.writeInt(viewState);
        parcel.writeInt(loadState);
        parcel.writeValue(posList);
    }

    public ComicItem(Parcel parcel) {
        chapterId = parcel.readInt();
        index = parcel.readInt();
        picName = parcel.readString();
        picExt = parcel.readString();
        picInfo = parcel.readString();
        readerOrder = parcel.readInt();
        sourceWidth = parcel.readInt();
        sourceHeight = parcel.readInt();
        viewState = parcel.readInt();
        loadState = parcel.readInt();
        // The class loader lets readValue resolve the ComicPicPos elements of the list.
        posList = (ArrayList) parcel.readValue(getClass().getClassLoader());
    }
}
