/*
 * Holds one fans-reading book list as Gson reads it: the items from Items and a count from
 * TotalCount. The count is read separately, not derived from the list's size. getItems returns
 * null when the Items key is missing.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ListBookItem;

import java.util.List;

public class CircleFansReadingListBean {

    @SerializedName(value = "Items")
    private List<ListBookItem> mItems;

    @SerializedName(value = "TotalCount")
    private int mTotalCount;

    public CircleFansReadingListBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<ListBookItem> getItems() {
        return mItems;
    }

    public int getTotalCount() {
        return mTotalCount;
    }
}
