package com.jaltelio.QDReader.repository.entity;

/**
 * The book an author recommends in the new-book collection; Gson fills it from the column's
 * "Item" object with the usual book keys.
 */
public class FictionSelectionAuthorRecommend extends BookInfoItem {

    public FictionSelectionAuthorRecommend() {
        super(null);
    }
}
