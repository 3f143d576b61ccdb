package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the old book store pages, as its holders (bookstore.BookstoreBaseHolder and its
 * subclasses) read it: a titled block of books, one book, a banner pager, a topic group of four
 * pictures, an ad picture or a smart topic link, with the stat values their taps report.
 */
public class BookStoreItem {
    public int type;
    public String title;
    public String subtitle;
    /** Shown as the block's title bar only when set. */
    public boolean showTitle;
    public boolean showMore;
    public String moreUrl;
    public String actionUrl;
    public String linkUrl;
    public String imageUrl;
    public int adId;
    public long itemId;
    public long statId;
    public String eventM;
    public String eventR;
    public BookEntity book;
    public List<BookEntity> books;
    /** The books handed on to the list screen that the block's "more" opens. */
    public ArrayList<BookEntity> bookList;
    public List<ImageItem> bannerList;
    public List<ImageItem> topicItems;

    public BookStoreItem() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
