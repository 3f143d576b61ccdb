/*
 * Plain holder for a picture and an action URL, both null until callers assign them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookStoreTopicAreaItem {
    public String Pic;
    public String ActionUrl;

    public BookStoreTopicAreaItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
