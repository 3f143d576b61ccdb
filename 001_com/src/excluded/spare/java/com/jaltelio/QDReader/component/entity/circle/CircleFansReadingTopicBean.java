/*
 * Splits fans reading books into popular, unpopular and other lists, each parsed from its own key.
 * Any list may be null when its key is missing, because the getters return the raw fields.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ListBookItem;

import java.util.List;

public class CircleFansReadingTopicBean {

    /**
     * Each list is read from a separately named key, so the three lists do not depend on one
     * another.
     */
    @SerializedName("PopularBooksData")
    private List<ListBookItem> mPopularBooksData;
    @SerializedName("UnpopularBooksData")
    private List<ListBookItem> mUnpopularBooksData;
    @SerializedName("OtherBooksData")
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
