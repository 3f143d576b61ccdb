/*
 * Row model whose ItemType is compared against the nine ITEM_TYPE constants, numbered 1 through 9.
 * Callers set Book, the lists and the rest directly, and each list field starts null rather than
 * empty.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class BookStoreSmartLineItem {
    public static final int ITEM_TYPE_COVER = 1;
    public static final int ITEM_TYPE_TOPIC = 2;
    public static final int ITEM_TYPE_DESC = 3;
    public static final int ITEM_TYPE_BOOK = 4;
    public static final int ITEM_TYPE_BOOK_LIST = 5;
    public static final int ITEM_TYPE_AD = 6;
    public static final int ITEM_TYPE_TOPICAREA = 7;
    public static final int ITEM_TYPE_NEWUSER = 8;
    public static final int ITEM_TYPE_RECOMMEND = 9;
    public int Index;
    public int ItemType;
    public String Title;
    public String SubTitle;
    public BookStoreItem Book;
    public String PicUrl;
    public String ActionUrl;
    public String addfrom;
    public boolean ShowTitle;
    /**
     * Null until a caller assigns it, so readers must check before iterating. The same holds for
     * BookList and CoverList.
     */
    public ArrayList<BookStoreTopicAreaItem> bookStoreTopicAreaItems;
    public ArrayList<BookStoreItem> BookList;
    public ArrayList<BookStoreSmartCoverItem> CoverList;
    public boolean lastBookInSection;
    /**
     * Defaults to -1 so that an unassigned position differs from index 0.
     */
    public int GroupPosition = -1;

    public String AlgInfo;

    public BookStoreSmartLineItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
