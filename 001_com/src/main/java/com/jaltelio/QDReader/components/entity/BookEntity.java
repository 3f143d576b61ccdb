package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * One book of the old book-store lists, as their rows read it (bookstore.BookStoreItemHolder,
 * BookListHolder, SmartBookListItemHolder, the category list): the book, its author, category,
 * state, word count and description, whether it sells by unit or as one, and the price line of
 * the paid lists.
 */
public class BookEntity {
    public long bookId;
    public String bookName;
    public String authorName;
    public String categoryName;
    public String description;
    public String statusText;
    public int wordCount;
    /** 1 when the book sells by chapter unit. */
    public int unitFlag;
    public int unitType;
    /** 1 when the book sells as one whole. */
    public int singleFlag;
    public String price;
    public String priceDescription;
    public long readerCount;

    public BookEntity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
