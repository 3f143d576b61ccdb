package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class BookCategoryLeftItem {
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String categoryName;

    /**
     * Gson leaves this null when PositionId is absent, so check it before reading its length.
     */
    @SerializedName("PositionId")
    public String[] positions;

    public BookCategoryLeftItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
