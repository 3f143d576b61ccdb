/*
 * Pairs a login option's string Key with an int resId; both are public and set directly.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class UnionLoginItem {
    public String Key;
    public int resId;

    public UnionLoginItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
