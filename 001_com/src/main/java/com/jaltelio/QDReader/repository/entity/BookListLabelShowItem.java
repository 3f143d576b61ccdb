/*
 * Groups labels for display: showType chooses between SHOW_IN_LINE (the default) and SHOW_IN_GRID.
 * itemList starts empty, itemShowInline starts null, and groupId starts at 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class BookListLabelShowItem {
    /*展示的类型*/
    public static final int SHOW_IN_LINE = 1;//横向显示一排
    public static final int SHOW_IN_GRID = 2;//列表显示

    public int showType = SHOW_IN_LINE;//展示类型  默认横向显示
    public ArrayList<BookListLabelItem> itemList = new ArrayList<>();
    public BookListLabelItem itemShowInline;
    public int groupId;//群组id

    public BookListLabelShowItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
