/*
 * Category record converted between two forms. A database row goes through the Cursor constructor
 * and getContentValues, and an Android Parcel goes through writeToParcel, the Parcel constructor
 * and CREATOR. The database form carries six columns and omits BooksCount. The Parcel carries all
 * seven instance fields.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

public class CategoryItem implements Parcelable{
    /**
     * STATUS_OK is 0, which is also the int default, so a newly constructed CategoryItem starts
     * with Status equal to STATUS_OK.
     */
    public static final int STATUS_ADDED = -1;
    public static final int STATUS_EDITED = -2;
    public static final int STATUS_DELETED = -3;
    public static final int STATUS_OK = 0;
    public static int HISTROY_READ_CATEGORY = -100;
    public int Id;
    public int BooksCount;
    public int QDCategoryId;
    public int Status;
    public long QDUserId;
    public String Name;
    public long CreateTime;

    public CategoryItem()
    {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The cursor must be positioned on a row and must contain the columns Id, Name, CreateTime,
     * QDUserId, QDCategoryId and Status. BooksCount is not read and stays 0.
     */
    public CategoryItem(Cursor cursor)
    {
        Id = cursor.getInt(cursor.getColumnIndex("Id"));
        Name = cursor.getString(cursor.getColumnIndex("Name"));
        CreateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
        QDUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
        QDCategoryId = cursor.getInt(cursor.getColumnIndex("QDCategoryId"));
        Status = cursor.getInt(cursor.getColumnIndex("Status"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();
        // Id is included, so an insert with these values writes this object's Id, which is 0 for a
        // new CategoryItem, instead of leaving the column out.
        values.put("Id", Id);
        values.put("CreateTime", CreateTime);
        values.put("Name", Name);
        values.put("QDUserId", QDUserId);
        values.put("QDCategoryId", QDCategoryId);
        values.put("Status", Status);

        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitives and a string are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field: Id,
        // Name, CreateTime, BooksCount, QDUserId, QDCategoryId, Status. Reordering either side
        // shifts every later field.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        dest.writeLong(this.CreateTime);
        dest.writeInt(this.BooksCount);
        dest.writeLong(this.QDUserId);
        dest.writeInt(this.QDCategoryId);
        dest.writeInt(this.Status);
    }

    protected CategoryItem(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.CreateTime = in.readLong();
        this.BooksCount = in.readInt();
        this.QDUserId = in.readLong();
        this.QDCategoryId = in.readInt();
        this.Status = in.readInt();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Parcelable requires CREATOR for unmarshalling. createFromParcel delegates to the protected
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public CategoryItem createFromParcel(Parcel source) {
            return new CategoryItem(source);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
