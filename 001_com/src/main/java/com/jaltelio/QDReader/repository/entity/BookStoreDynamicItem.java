/*
 * Serializable container for one store-listing entry: book lists, ad configs, NextClassicsItems,
 * FreeReadItems and a RecommendItem, all in public fields that callers set and read directly. The
 * class has no logic besides its constructor. The ITEM_TYPE codes are not contiguous: they skip
 * 10, jump from 13 to 21, and put the rank type at 31, so they cannot serve as a dense range or
 * array index.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.io.Serializable;
import java.util.ArrayList;

public class BookStoreDynamicItem implements Serializable {
    /**
     * Candidate values for ItemType. Compare against these constants, because the codes have gaps
     * and an unknown value matches none of them.
     */
    public static final int ITEM_TYPE_DYNAMIC_AD = 1;
    public static final int ITEM_TYPE_DYNAMIC_BUTTON = 2;
    public static final int ITEM_TYPE_TOPIC = 3;
    public static final int ITEM_TYPE_BANNER = 4;
    public static final int ITEM_TYPE_TOPICAREA = 5;
    public static final int ITEM_TYPE_DYNAMIC_DESC = 6;
    public static final int ITEM_TYPE_DYNAMIC_SINGLE_PIC = 7;
    public static final int ITEM_TYPE_RECOMMEND = 8;
    public static final int ITEM_TYPE_RECOMMEND_INTRODUCE = 9;
    public static final int ITEM_TYPE_BOOK_HORIZONTAL = 11;
    public static final int ITEM_TYPE_BOOK_LIST = 12;
    public static final int ITEM_TYPE_BOOK_GROUP = 13;
    public static final int ITEM_TYPE_BOOK_RANK = 31;
    public static final int ITEM_TYPE_LIMIT = 21;
    public static final int ITEM_TYPE_FREE_PK = 22;
    public static final int ITEM_TYPE_FREE_READ = 23;
    public static final int ITEM_TYPE_LIMIT_MUCH = 24;
    public static final int ITEM_TYPE_LIMIT_EXCHANGE = 25;
    public int Index;
    public String AlgInfo;
    public String DynamicDesc;
    public String ClickDesc;
    public String HelpUrl;
    public String ActionUrl;
    public int ItemType;
    public String Title;
    public String StatId;
    public String AddFrom;
    public ArrayList<BookStoreItem> BookList;
    public boolean ShowTitle;
    public ArrayList<BookStoreAdItem> ConfigList;
    /**
     * Starts at -1 so that an unassigned position can be told apart from index 0.
     */
    public int GroupPosition = -1;
    public boolean LastBookInSection;
    public int SiteId;
    public ArrayList<BookStoreNextClassicsItem> NextClassicsItems;

    public BookStoreItem currentClassicsItem;

    public ArrayList<BookStoreFreeReadItem> FreeReadItems;

    public BookStoreItem RecommendItem;

    public String RecommendTitle;

    public int HasVoted;

    public long LimitEnd;
    public String ActionTitle;

    public String StartDesc;

    public String EndDesc;

    public int TicketCount;

    public BookStoreDynamicItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
