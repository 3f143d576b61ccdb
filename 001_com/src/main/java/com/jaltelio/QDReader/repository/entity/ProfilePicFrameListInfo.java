/*
 * Maps one page of frames from JSON: the items under List plus the Count, Pg and Pz values. Only
 * the list can be replaced afterwards, and the three numbers come from parsing alone.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfilePicFrameListInfo {
    @SerializedName(value = "List")
    private List<ProfilePicFrameItem> mList;

    @SerializedName(value = "Count")
    private int mCount;
    @SerializedName(value = "Pg")
    private int mPage;
    @SerializedName(value = "Pz")
    private int mPageSize;

    public ProfilePicFrameListInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<ProfilePicFrameItem> getList() {
        return mList;
    }

    /**
     * Swaps in a new list reference, and getList then returns that same list.
     */
    public void setList(List<ProfilePicFrameItem> list) {
        mList = list;
    }

    public int getCount() {
        return mCount;
    }

    public int getPage() {
        return mPage;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
