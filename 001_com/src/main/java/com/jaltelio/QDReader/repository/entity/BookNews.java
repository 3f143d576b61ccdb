/*
 * Plain holder for one news item about a book: a numeric id and its text content, both set by the
 * caller.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 看书相关咨询 .
 */
public class BookNews {

    public long NewsId;
    public String Content;

    public BookNews() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
