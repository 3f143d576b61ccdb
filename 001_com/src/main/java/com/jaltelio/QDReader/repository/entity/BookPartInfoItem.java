/*
 * Pairs a list of BookPartItem entries with an integer position, both private and reached through
 * getters and setters. The setter stores the given list reference as is, and the getter returns
 * that same reference.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class BookPartInfoItem {
    private int Position;

    public BookPartInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public List<BookPartItem> getBookPartList() {
        return BookPartList;
    }

    public void setBookPartList(List<BookPartItem> bookPartList) {
        BookPartList = bookPartList;
    }

    private List<BookPartItem> BookPartList;
}
