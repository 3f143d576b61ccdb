/*
 * Holds a list of books read by a circle's fans, which Gson reads from the "Items" key, and a
 * "TotalCount" value kept apart from that list's size.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ListBookItem;

import java.util.List;

public class CircleFansReadingListBean {

    @SerializedName(value = "TotalCount")
    private int mTotalCount;
    @SerializedName(value = "Items")
    private List<ListBookItem> mItems;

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
