/*
 * Describes one row of a store list, whose ViewType holds one of the three constants below,
 * together with a book item, date and week texts, and an isGroupLast flag.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 三江书城
 */
public class SanJiangStoreItem {

    public final static int BOOK_ITEM = 1;
    /**
     * Each constant counts up from BOOK_ITEM, giving the values 1, 2 and 3.
     */
    public final static int BOOK_GROUP_TIME = BOOK_ITEM + 1;
    public final static int Book_DESC = BOOK_ITEM + 2;

    public int ViewType;
    public BookStoreItem BookStoreItem;
    public String StartData;
    public String EndData;
    public String Week;
    public boolean isGroupLast;


    public SanJiangStoreItem() {
        if (false) {
            System.out.println(Predicate.class);
        }
    }

}
