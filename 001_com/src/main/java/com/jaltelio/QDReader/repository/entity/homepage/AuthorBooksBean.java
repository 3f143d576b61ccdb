/*
 * Holds a count and a list of AuhtorBookListBean entries, mapped by Gson from Count and BookList,
 * with plain accessors.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorBooksBean {

    @SerializedName("Count")
    private int count;
    /**
     * Null when BookList is absent; count is its own key and is not checked against this list's
     * size.
     */
    @SerializedName("BookList")
    private List<AuhtorBookListBean> bookList;

    public AuthorBooksBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AuhtorBookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<AuhtorBookListBean> bookList) {
        this.bookList = bookList;
    }
}
