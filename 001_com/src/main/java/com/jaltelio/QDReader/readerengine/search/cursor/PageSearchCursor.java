/*
 * Splits search results into fixed-size pages and caches them by page index, so asking again for a
 * page already found needs no new search. A missing page is loaded on the IO pool. The search
 * resumes after the last result of the nearest earlier cached page and asks for enough results to
 * fill every page up to the one requested. Cache reads and writes synchronize on the cursor, while
 * the search itself runs outside the lock. Subclasses supply the actual chapter search through
 * doSearchInBackground.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.readerengine.search.QDSearchEngine;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.BookItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * @description 可分页的文字搜索结果游标实现
 */
abstract class PageSearchCursor<ChapterItem> extends BaseSearchResultCursor<ChapterItem> {

    private SparseArray<List<SearchResult>> mCache = new SparseArray<>();

    PageSearchCursor(QDSearchEngine.Factory<ChapterItem> factory, BookItem bookItem, String keyword, int pageSize) {
        super(factory, bookItem, keyword, pageSize);
    }

    private synchronized Observable loadPage(int pageIndex) throws Exception {
        // 从缓存里面中找上一页，如果没有上一页，则从头开始查
        int startPage = -1;
        for (int page = pageIndex - 1; page >= 0; --page) {
            if (mCache.indexOfKey(page) >= 0) {
                startPage = page;
                break;
            }
        }

        // 得到上一页的最后一条搜索结果
        SearchResult pre = null;
        if (startPage >= 0) {
            List<SearchResult> list = mCache.get(startPage);
            if (list == null) {
                return Observable.just(Collections.emptyList());
            }

            // 如果上一页的条数少于一页的大小，直接返回无内容
            if (list.size() < mPageSize) {
                return Observable.just(Collections.emptyList());
            }

            pre = list.get(mPageSize - 1);
        }

        // 进行搜索了
        final int pageToStart = startPage + 1;
        final int pageToEnd = pageIndex;
        // Example: with a page size of 20, pages 0 and 1 cached and page 4 requested, the search
        // resumes after the last result of page 1 and fills pages 2 to 4, so count is 60. With
        // nothing cached, startPage stays -1 and the search starts from the beginning.
        final int count = (pageToEnd - pageToStart + 1) * mPageSize;
        final SearchResult preItem = pre;
        return Observable.create(e -> searchAndCache(preItem, count, pageToStart, pageToEnd, e));
    }

    private void searchAndCache(SearchResult preResult, int count, int startPage, int endPage, ObservableEmitter emitter) throws Exception {
        // Each load gets a new engine, and disposing the subscription aborts that engine's search.
        QDSearchEngine<ChapterItem> searchEngine = mSearchEngineFactory.create();
        emitter.setCancellable(searchEngine::abort);

        List<SearchResult> list = doSearchInBackground(searchEngine, preResult, count);
        if (list == null) {
            list = Collections.emptyList();
        }

        final int size = list.size();
        final List<SearchResult> result;
        synchronized (this) {
            if (!list.isEmpty()) {
                // Example: 45 results, a page size of 20 and a startPage of 2 give 20 results each
                // to pages 2 and 3 and the last 5 to page 4. The cached pages are subList views
                // over one result list.
                int pageCount = (int) Math.floor(size / mPageSize);
                int endIndex;
                for (int page = 0; page < pageCount; ++page) {
                    endIndex = page * mPageSize;
                    mCache.put(startPage + page, list.subList(endIndex, endIndex + mPageSize));
                }

                endIndex = pageCount * mPageSize;
                if (endIndex < size) {
                    mCache.put(startPage + pageCount, list.subList(endIndex, size));
                }
            }
            // The requested page may be missing if the results ran out first; in that case an
            // empty list is emitted.
            result = mCache.get(endPage, Collections.emptyList());
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public synchronized void close() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    @NonNull
    @Override
    public synchronized Observable<List<SearchResult>> getPage(int pageIndex) {
        List<SearchResult> cache = mCache.get(pageIndex);
        if (cache != null) {
            return Observable.just(cache);
        }

        return Observable.defer(() -> loadPage(pageIndex))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    @Nullable
    protected abstract List<SearchResult> doSearchInBackground(@NonNull QDSearchEngine<ChapterItem> searchEngine, @Nullable SearchResult preResult, int count);
}
