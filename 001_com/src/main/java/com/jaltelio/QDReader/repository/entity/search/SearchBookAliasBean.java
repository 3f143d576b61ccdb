package com.jaltelio.QDReader.repository.entity.search;

import com.google.gson.annotations.SerializedName;

/**
 * The book that a search key is an alias of (SearchApi.getSearchAlias): an actionUrl to open,
 * or else the book to open when bookId is positive.
 */
public class SearchBookAliasBean {

    @SerializedName("BookId")
    private long bookId;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
