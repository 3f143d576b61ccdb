package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the books whose role vests a user may wear, and how many there are in all.
 */
public class BookVestListBean {

    @SerializedName("TotalCount")
    private int totalCount;

    @SerializedName("Books")
    private List<BookVestBean> books;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Never null; the list may be changed in place.
     */
    public List<BookVestBean> getBooks() {
        if (books == null) {
            books = new ArrayList<>();
        }
        return books;
    }

    public static class BookVestBean {

        @SerializedName("BookId")
        private long bookId;

        @SerializedName("BookName")
        private String bookName;

        @SerializedName("AuthorName")
        private String authorName;

        public long getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }
    }
}
