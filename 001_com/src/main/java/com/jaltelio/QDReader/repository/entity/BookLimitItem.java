/*
 * Public-field row for a limited-time list, where ViewType tells a single book (BOOK_ITEM) from a
 * time-stamped group (BOOK_GROUP_TIME) carrying start and end strings.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookLimitItem {
    public static final int BOOK_ITEM = 1;
    //书籍组 带有时间的
    public static final int BOOK_GROUP_TIME = 2;

    public BookStoreItem BookStoreItem;
    public AudioBookItem AudioBookItem;
    /**是否是最后一个*/
    public boolean isGroupLast;
    public int ViewType;
    public String StartData;
    public String EndData;

    public BookLimitItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
