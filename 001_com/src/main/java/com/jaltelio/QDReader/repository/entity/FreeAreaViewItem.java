/*
 * Describes one row of a free-reading area list. ItemType selects one of the ITEM_TYPE codes, and
 * the public fields carry that row's books, classics, texts and links. Every field is set from
 * outside.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class FreeAreaViewItem {

    /**
     * The codes start at 1, so a new item whose ItemType is left at 0 matches none of them.
     */
    public static final int ITEM_TYPE_Kill = 1;
    public static final int ITEM_TYPE_LIMIT = 2;
    public static final int ITEM_TYPE_CLASSICS = 3;
    public static final int ITEM_TYPE_FREE_READ = 4;
    public static final int ITEM_TYPE_BOOK_LIST = 5;
    public static final int ITEM_TYPE_FREE_AD = 6;
    public static final int ITEM_TYPE_COVER = 7;
    public static final int ITEM_TYPE_PUBLICATION_LIMIT = 8;

    public int ItemType;

    public BookStoreItem Book;

    public long LimitFreeTime;

    public ClassicsBook CurrentClassics;

    public ClassicsBook NextClassics;

    public List<BookStoreItem> BookList;

    public int Index;

    public int FreeReadTicketNum;
    public String WayGetFreeReadText;
    public String FreeReadUrl;
    public String VoteText;
    public String PicUrl;
    public int HasVoted;
    public String AlgInfo;
    /**
     * This starts at -1 while the other ints start at 0, so -1 tells an unset position apart from
     * group 0.
     */
    public int GroupPosition = -1;
    public String ActionUrl;
    public boolean lastBookInSection;
    public String Title;
    public String SubTitle;
    public List<BookStoreSmartCoverItem> CoverList;
    public String addfrom;
    public boolean ShowTitle;

    public FreeAreaViewItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
