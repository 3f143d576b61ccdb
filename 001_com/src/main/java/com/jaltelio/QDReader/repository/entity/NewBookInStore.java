package com.jaltelio.QDReader.repository.entity;

import java.util.List;

/**
 * One page of the books newly in store (ArgusApi.getNewBooks), and the categories they can be
 * filtered by.
 */
public class NewBookInStore {

    public List<BookStoreItem> ItemList;
    public List<CategoryItem> CategoryIdList;

    public static class CategoryItem {
        public long CategoryId;
        public String CategoryName;
    }
}
