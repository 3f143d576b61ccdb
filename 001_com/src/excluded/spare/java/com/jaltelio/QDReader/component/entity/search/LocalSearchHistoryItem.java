/*
 * Holds one saved search as a keyword and a col value, both fixed at construction with no setters.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

public class LocalSearchHistoryItem {
    private String keyword;
    private String col;

    public LocalSearchHistoryItem(String keyword, String col) {
        this.keyword = keyword;
        this.col = col;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCol() {
        return col;
    }
}
