/*
 * Wraps the recommendation list that Gson fills from the BookList key. There is no setter, so the
 * list stays null when the key is absent from the JSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐
 */
public class BookRecommendEntity {
    @SerializedName("BookList")
    private List<BookRecommendItem> mBookList;

    public BookRecommendEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<BookRecommendItem> getBookList() {
        return mBookList;
    }
}
