/*
 * Holds the state every paged search cursor shares: the engine factory, the book, the keyword and
 * the page size, all fixed at construction. Subclasses supply paging and cleanup through getPage
 * and close.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.search.QDSearchEngine;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.BookItem;

import io.reactivex.Observable;

import java.util.List;

abstract class BaseSearchResultCursor<ChapterItem> implements SearchResultCursor {

    /**
     * This is a factory rather than a single engine, so each page load can create its own engine.
     */
    protected final QDSearchEngine.Factory<ChapterItem> mSearchEngineFactory;

    protected final BookItem mBookItem;

    protected final String mKeyword;

    protected final int mPageSize;

    BaseSearchResultCursor(QDSearchEngine.Factory<ChapterItem> factory, BookItem bookItem, String keyword, int pageSize) {
        mSearchEngineFactory = factory;
        mBookItem = bookItem;
        mKeyword = keyword;
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return this.mPageSize;
    }

    @NonNull
    @Override
    public abstract Observable<List<SearchResult>> getPage(int pageIndex);

    @Override
    public abstract void close();
}
