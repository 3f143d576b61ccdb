/*
 * Holds one book-list label (category id, label id, name and group id) and moves it between a JSON
 * response, a Parcel and the caller. The JSON constructor reads the keys categoryId, id, name and
 * groupId. writeToParcel and the Parcel constructor must keep the same field order (int, long,
 * String, int) so that a parcelled item reads back unchanged. Every field starts at -1 or the
 * empty string, which stand for an unset value.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class RecomBookListLabelItem implements Parcelable {
    /**
     * Rebuilds items through the protected Parcel constructor, while newArray only sizes an array
     * of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<RecomBookListLabelItem> CREATOR = new Parcelable.Creator<RecomBookListLabelItem>() {
        {
            if (false) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public RecomBookListLabelItem createFromParcel(Parcel source) {
            return new RecomBookListLabelItem(source);
        }

        @Override
        public RecomBookListLabelItem[] newArray(int size) {
            return new RecomBookListLabelItem[size];
        }
    };
    private int categoryId = -1;
    private long labelId = -1;
    private String labelName = "";
    private int groupId = -1;

    public RecomBookListLabelItem(int categoryId, long labelId, String labelName, int groupId) {
        this.categoryId = categoryId;
        this.labelId = labelId;
        this.labelName = labelName;
        this.groupId = groupId;
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side would shift the
     * long and string reads onto the wrong bytes. A null Parcel leaves the initial values of -1
     * and an empty name.
     */
    protected RecomBookListLabelItem(Parcel in) {
        if (in != null) {
            this.categoryId = in.readInt();
            this.labelId = in.readLong();
            this.labelName = in.readString();
            this.groupId = in.readInt();
        }
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Missing keys fall back to -1 or an empty name, so {"id":7} gives labelId 7, categoryId -1,
     * groupId -1 and name "". A null object gets the same defaults through setDefaultFields.
     */
    public RecomBookListLabelItem(JSONObject json) {
        if (json != null) {
            this.categoryId = json.optInt("categoryId", -1);
            this.labelId = json.optLong("id", -1);
            this.labelName = json.optString("name", "");
            this.groupId = json.optInt("groupId", -1);
        } else {
            setDefaultFields();
        }
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Restores the same -1 and empty values the field initialisers give.
     */
    private void setDefaultFields() {
        this.categoryId = -1;
        this.labelId = -1;
        this.labelName = "";
        this.groupId = -1;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    /**
     * Sets labelName, the value getLabelName returns.
     */
    public void setName(String labelName) {
        this.labelName = labelName;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeLong(this.labelId);
        dest.writeString(this.labelName);
        dest.writeInt(this.groupId);
    }
}
