/*
 * Holds one entry of a category list, either a block of ad items or a group of categories with a
 * total count, told apart by viewType.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryRightItem {
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    public static final int VIEW_TYPE_COUNT = 3;


    public ArrayList<QDADItem> mAdItems;

    public long totalCount;
    public List<BookCategoryItem> categoryItems;

    public int viewType;

    public BookCategoryRightItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
