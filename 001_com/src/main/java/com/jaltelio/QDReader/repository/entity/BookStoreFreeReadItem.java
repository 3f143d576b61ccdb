/*
 * Serializable record pairing a book with a use status and an end time. The constructor stores its
 * three arguments as given, with no checks, so Book may be null.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.io.Serializable;

public class BookStoreFreeReadItem implements Serializable {
    public int UseStatus;

    public long EndTime;

    public BookStoreItem Book;

    public BookStoreFreeReadItem(int useStatus, long endTime, BookStoreItem book) {
        this.UseStatus = useStatus;
        this.EndTime = endTime;
        this.Book = book;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
