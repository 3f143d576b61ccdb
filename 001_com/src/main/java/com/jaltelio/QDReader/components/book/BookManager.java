package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

/**
 * What the old book lists ask of the bookshelf: whether a book is on it and its extras, handed on
 * to QDBookManager. The source and add-from labels that a list sets before it opens a book feed
 * the open and add statistics, a stat service that is not rebuilt here: they are kept, not
 * reported; so is the clicked block's book list that a list hands over with them.
 */
public class BookManager {

    private static BookManager instance;

    private String source = "";
    private String addFrom = "";
    private ArrayList<BookEntity> bookList;

    public static synchronized BookManager getInstance() {
        if (instance == null) {
            instance = new BookManager();
        }
        return instance;
    }

    private BookManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAddFrom(String addFrom) {
        this.addFrom = addFrom;
    }

    public void setBookList(ArrayList<BookEntity> bookList) {
        this.bookList = bookList;
    }

    public boolean isBookInShelf(long qdBookId) {
        return QDBookManager.getInstance().isBookAvailable(qdBookId);
    }

    public String getBookExtra(long bookId, String key) {
        return QDBookManager.getInstance().getBookExtra(bookId, key);
    }

    public boolean setBookExtra(long bookId, String key, String value) {
        return QDBookManager.getInstance().setBookExtraAsync(bookId, key, value).blockingGet();
    }
}
