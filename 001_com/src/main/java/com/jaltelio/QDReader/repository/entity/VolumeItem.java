/*
 * Describes one volume of a book and converts it to and from a database row, a JSON object and a
 * Parcel. The three sources do not carry the same data. getContentValues and the Cursor
 * constructor handle only VolumeCode and VolumeName, while the JSON and Parcel paths cover all
 * five fields, so an item loaded from the database has a null book name, author name and
 * description.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class VolumeItem implements Parcelable
{
    public String VolumeCode;
    public String VolumeName;
    public String BookName;
    public String AuthorName;
    public String VolumeDescription;

    public VolumeItem()
    {
    }

    public ContentValues getContentValues()
    {
        AppMethodBeat.i(139790);
        ContentValues values = new ContentValues();
        // These keys must stay identical to the column names read in the Cursor constructor, or
        // rows written here will not load back.
        values.put("VolumeCode", this.VolumeCode);
        values.put("VolumeName", this.VolumeName);
        AppMethodBeat.o(139790);
        return values;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        AppMethodBeat.i(139797);
        // Same order as the Parcel constructor reads them, so change both together.
        dest.writeString(this.VolumeCode);
        dest.writeString(this.VolumeName);
        dest.writeString(this.BookName);
        dest.writeString(this.AuthorName);
        dest.writeString(this.VolumeDescription);
        AppMethodBeat.o(139797);
    }

    public VolumeItem(Cursor cursor)
    {
        AppMethodBeat.i(139793);
        // getColumnIndex returns -1 when a column is missing from the query, so the cursor must
        // include both columns and be positioned on a row.
        this.VolumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
        this.VolumeName = cursor.getString(cursor.getColumnIndex("VolumeName"));
        AppMethodBeat.o(139793);
    }

    public VolumeItem(JSONObject object)
    {
        AppMethodBeat.i(139795);
        // optString yields an empty string for an absent key, so fields of a JSON-built item are
        // empty rather than null.
        this.VolumeCode = object.optString("VolumeCode");
        this.VolumeName = object.optString("VolumeName");
        this.AuthorName = object.optString("AuthorName");
        this.BookName = object.optString("BookName");
        this.VolumeDescription = object.optString("VolumeDescription");
        AppMethodBeat.o(139795);
    }

    protected VolumeItem(Parcel in)
    {
        AppMethodBeat.i(139798);
        this.VolumeCode = in.readString();
        this.VolumeName = in.readString();
        this.BookName = in.readString();
        this.AuthorName = in.readString();
        this.VolumeDescription = in.readString();
        AppMethodBeat.o(139798);
    }

    public static final Parcelable.Creator<VolumeItem> CREATOR;

    static
    {
        AppMethodBeat.i(139800);
        CREATOR = new Parcelable.Creator<VolumeItem>() {
            public VolumeItem createFromParcel(Parcel source)
            {
                AppMethodBeat.i(142195);
                VolumeItem item = new VolumeItem(source);
                AppMethodBeat.o(142195);
                return item;
            }

            public VolumeItem[] newArray(int size)
            {
                return new VolumeItem[size];
            }
        };
        AppMethodBeat.o(139800);
    }
}
