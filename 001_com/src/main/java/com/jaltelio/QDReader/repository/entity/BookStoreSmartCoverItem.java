/*
 * Mutable holder for a picture, an action URL and a position. Callers set the fields after the
 * empty constructor.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookStoreSmartCoverItem {
    public String Pic;
    public String ActionUrl;
    public int Pos;

    public BookStoreSmartCoverItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
