/*
 * Holds one page of fans reading books and the overall count, which Gson parses from the Items and
 * TotalCount keys.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ListBookItem;

import java.util.List;

public class CircleFansReadingListBean {

    /**
     * May be null if the Items key is missing. TotalCount comes from its own key, not from the
     * list size.
     */
    @SerializedName("Items")
    private List<ListBookItem> mItems;
    @SerializedName("TotalCount")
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
