/*
 * Searches EPUB books by reusing the inherited paging and chapter search, and changes only how
 * downloaded chapters are found: they come from the book's EPUB chapter manager instead of the
 * chapter directory on disk. The close, getPage and getPageSize overrides only delegate to the
 * parent between trace calls.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.readerengine.search.QDSearchEngine;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class EpubSearchCursor extends QDPageSearchCursor {

    EpubSearchCursor(QDSearchEngine.Factory<ChapterItem> factory, BookItem bookItem, String keyword, int pageSize) {
        super(factory, bookItem, keyword, pageSize);
    }

    @Override
    public void close() {
        AppMethodBeat.i(85691);
        super.close();
        AppMethodBeat.o(85691);
    }

    @Override
    protected List<ChapterItem> getDownloadedChapterItems() {
        AppMethodBeat.i(85689);

        // A null chapter list leaves N at 0, so the method returns an empty list rather than
        // throwing.
        List<EpubChapterItem> chapters = EpubChapterManager2.getInstance(mBookItem.QDBookId).getChapters();
        List<ChapterItem> ret = new ArrayList<>();
        final int N = chapters == null ? 0 : chapters.size();
        EpubChapterItem item;
        for (int i = 0; i < N; ++i) {
            item = chapters.get(i);
            // Chapters keep the manager's order; only those flagged as downloaded are searched.
            if (item.isDownLoad) {
                ret.add(item);
            }
        }
        AppMethodBeat.o(85689);
        return ret;
    }

    @NonNull
    @Override
    public Observable getPage(int pageIndex) {
        AppMethodBeat.i(85696);
        Observable<List<SearchResult>> page = super.getPage(pageIndex);
        AppMethodBeat.o(85696);
        return page;
    }

    @Override
    public int getPageSize() {
        AppMethodBeat.i(85698);
        int pageSize = super.getPageSize();
        AppMethodBeat.o(85698);
        return pageSize;
    }
}
