/*
 * Bundles, for one book, the latest news item and a partial set of its reviews. Both references
 * start as null and are set only through the setters.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookReadConcat {

    private BookNews bookNews;
    private BookJudge bookJudge;

    public BookReadConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * 本书最新消息
     */
    public BookNews getBookNews() {
        return this.bookNews;
    }

    public void setBookNews(BookNews bookNews) {
        this.bookNews = bookNews;
    }

    /**
     * 本书评论(部分)
     */
    public BookJudge getBookJudge() {
        return this.bookJudge;
    }

    public void setBookJudge(BookJudge bookJudge) {
        this.bookJudge = bookJudge;
    }

}
