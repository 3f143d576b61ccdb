/*
 * Holds one book entry of a book list: its id, its name, and the BookList passed in at
 * construction, which stays fixed.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BookListBook {
    public long bookId;
    public String bookName;
    final BookList bookList;

    public BookListBook(BookList bookList) {
        this.bookList = bookList;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
