/*
 * Pairs a search keyword with its col value in an object that cannot change after construction:
 * both fields are set only in the constructor and have getters but no setters.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

public class LocalSearchHistoryItem {
    private String keyword;
    private String col;

    public LocalSearchHistoryItem(String pKeyword, String pCol) {
        keyword = pKeyword;
        col = pCol;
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
