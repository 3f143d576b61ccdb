/*
 * Picks the cursor implementation for a book type code: codes 1 and 6 get the built-in-format
 * cursor, code 5 gets the EPUB cursor, and any other code gets the shared empty cursor, so the
 * result is never null.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.search.QDSearchEngine;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @description 搜索结果游标的对象工厂
 */
public class SearchCursorFactory {

    @NonNull
    public static SearchResultCursor create(int type, QDSearchEngine.Factory factory, BookItem bookItem, String keyword, int pageSize) {
        AppMethodBeat.i(93615);
        SearchResultCursor searchResultCursor;
        switch (type) {
            case 1:
            case 6:
                // Each call returns a new cursor with its own empty page cache.
                searchResultCursor = new QDPageSearchCursor(factory, bookItem, keyword, pageSize);
                break;
            case 5:
                searchResultCursor = new EpubSearchCursor(factory, bookItem, keyword, pageSize);
                break;
            default:
                searchResultCursor = EmptySearchResultCursor.INSTANCE;
                break;
        }
        AppMethodBeat.o(93615);
        return searchResultCursor;
    }
}
