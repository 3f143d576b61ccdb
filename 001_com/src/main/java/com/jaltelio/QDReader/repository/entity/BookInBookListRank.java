/*
 * Holds the single book id of a book-list ranking entry as a public long field.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookInBookListRank {
    public long QDBookId;

    public BookInBookListRank() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
