/*
 * Splits fans-reading books into three lists, popular, unpopular and other, which Gson fills from
 * separate keys. The lists are independent and returned as stored, so any one of them can be null
 * when its key is absent. A caller that renders all three needs a null check for each.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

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
