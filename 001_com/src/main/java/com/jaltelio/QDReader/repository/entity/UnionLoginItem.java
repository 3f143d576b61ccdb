package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * Pairs a string key with an int resource id; the constructor sets neither.
 */
public class UnionLoginItem {
    public String Key;
    public int resId;

    public UnionLoginItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
