/*
 * Serializable record of a book with its Vote and IfVoted integers, set from the constructor's
 * arguments in the order vote, ifVoted, book, without checks.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.io.Serializable;

public class BookStoreNextClassicsItem implements Serializable {
    public int Vote;

    public int IfVoted;

    public BookStoreItem Book;

    public BookStoreNextClassicsItem(int vote, int ifVoted, BookStoreItem book) {
        this.Vote = vote;
        this.IfVoted = ifVoted;
        this.Book = book;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
