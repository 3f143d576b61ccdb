package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import java.util.List;

/**
 * A home-page section of book lists: the total count, and the first few lists.
 */
public class HasAuthorBookListBean {

    @SerializedName("Count")
    private int count;
    @SerializedName("BookLists")
    private List<RecomBookListSimpleItem> bookLists;

    public int getCount() {
        return count;
    }

    public List<RecomBookListSimpleItem> getBookLists() {
        return bookLists;
    }
}
