/*
 * Holds three lists of BookImages and a single BookImages instance, all created empty when the
 * item is built.
 */
package com.jaltelio.QDReader.repository.entity;

import java.util.ArrayList;
import java.util.List;

public class QDRecomFindEnterItem {
    public List<BookImages> mNews = new ArrayList<>();
    public List<BookImages> mRecoms = new ArrayList<>();
    public List<BookImages> mMys = new ArrayList<>();
    public BookImages bookImages = new BookImages();

    /**
     * A non-static inner class, so each instance needs an enclosing QDRecomFindEnterItem.
     */
    public class BookImages {
        public long mBookId;
    }
}
