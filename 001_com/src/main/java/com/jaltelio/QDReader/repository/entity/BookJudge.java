package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * Carries one flag, IsMemberBook, which stays 0 until assigned.
 */
public class BookJudge {
    public int IsMemberBook;

    public BookJudge() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
