/*
 * Cursor for book types that have no search support: one shared instance whose pages are
 * Observables that complete without emitting anything, and whose close does nothing.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.List;

class EmptySearchResultCursor implements SearchResultCursor {
    static final EmptySearchResultCursor INSTANCE;
    static {
        AppMethodBeat.i(75384);
        INSTANCE = new EmptySearchResultCursor();
        AppMethodBeat.o(75384);
    }

    @NonNull
    @Override
    public Observable<List<SearchResult>> getPage(int pageIndex) {
        AppMethodBeat.i(75378);
        // empty() emits no list at all, not even an empty list, so subscribers see only
        // completion.
        Observable<List<SearchResult>> Observable = io.reactivex.Observable.empty();
        AppMethodBeat.o(75378);
        return Observable;
    }

    @Override
    public void close() {
        // Nothing
    }
}
