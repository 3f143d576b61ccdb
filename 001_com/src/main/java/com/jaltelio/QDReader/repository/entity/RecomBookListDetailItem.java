/*
 * Describes one row of a book-list detail screen: viewType holds one of the five distinct
 * VIEW_TYPE constants, and the public fields beside it carry a book, an ad, the whole detail, or
 * related and same-owner lists for that row.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class RecomBookListDetailItem {
    public static final int VIEW_TYPE_NO_BOOKS = 5;
    public static final int VIEW_TYPE_BOOK_INFO = 1;
    public static final int VIEW_TYPE_RELATIVE_INFO = 2;
    public static final int VIEW_TYPE_RECOMMEND_HEADER = 3;
    public static final int VIEW_TYPE_RECOMMEND_CATEGORY = 4;
    public int viewType;
    public List<QDRecomBookListItem> gameListBeans;
    public List<QDRecomBookListItem> ownerOtherBookLists;

    public RecomBookDetail mRecomBookDetail;
    // 书籍
    public RecomBookDetail.BooksBean book;
    // 广告
    public AdEntity adEntity;

    /**
     * Defaults to false, with bookListCount at 0 and bookListId at 0, until a caller sets them.
     */
    public boolean useOwnersBookList = false;
    public long bookListId;
    public int bookListCount = 0;

    public RecomBookListDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
