/*
 * Groups books read by a circle's fans into three lists, which Gson reads from the
 * PopularBooksData, UnpopularBooksData and OtherBooksData keys. Each getter returns its list as
 * stored, so a key missing from the JSON leaves that list null and callers must check each one.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ListBookItem;

import java.util.List;

public class CircleFansReadingTopicBean {

    @SerializedName(value = "PopularBooksData")
    private List<ListBookItem> mPopularBooksData;
    @SerializedName(value = "UnpopularBooksData")
    private List<ListBookItem> mUnpopularBooksData;
    @SerializedName(value = "OtherBooksData")
    private List<ListBookItem> mOtherBooksData;

    public CircleFansReadingTopicBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<ListBookItem> getPopularBooksData() {
        return mPopularBooksData;
    }

    public List<ListBookItem> getUnpopularBooksData() {
        return mUnpopularBooksData;
    }

    public List<ListBookItem> getOtherBooksData() {
        return mOtherBooksData;
    }
}
