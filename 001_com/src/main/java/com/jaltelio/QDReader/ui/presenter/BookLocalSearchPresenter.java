/*
 * Drives full-text search inside one book and the keyword history shown beside it. Searches run
 * through a SearchResultCursor built for the book and keyword with 20 results per page. Page 0
 * opens a fresh cursor, later pages reuse it, and only the newest page request stays subscribed.
 * History is a JSON array string stored under the QDConfig key
 * SettingBookLocalSearchKeywordHistory; it is read and written on the IO thread pool, and results
 * are delivered on the main thread. All history subscriptions share one CompositeDisposable, which
 * release disposes along with the search subscription and the cursor before detaching the view.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.search.BookSearchUtility;
import com.jaltelio.QDReader.readerengine.search.cursor.SearchResultCursor;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.search.LocalSearchHistoryItem;
import com.jaltelio.QDReader.ui.contract.IBookLocalSearchContract;
import com.jaltelio.QDReader.ui.contract.SearchHistoryPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BookLocalSearchPresenter extends BasePresenter<IBookLocalSearchContract.View> implements SearchHistoryPresenter {
    private final BookItem mBookItem;
    private SearchResultCursor mSearchResultCursor;
    /**
     * Subscription of the page request in flight; it is replaced on every getSearchResult call.
     */
    private Disposable mSearchDisposable;
    /**
     * Collects the history load, save and clear subscriptions. Once release disposes it, RxJava
     * disposes anything added later at once, so history calls made after release deliver nothing.
     */
    private CompositeDisposable mHistoryCompositeDisposable = new CompositeDisposable();

    public BookLocalSearchPresenter(@NonNull BookItem bookItem, IBookLocalSearchContract.View view) {
        super();
        AppMethodBeat.i(11736);
        mBookItem = bookItem;
        attachView(view);
        AppMethodBeat.o(11736);
    }

    /**
     * 读取历史记录
     */
    @Override
    public void getHistory() {
        AppMethodBeat.i(11770);
        // Missing, empty or unparsable history all produce an empty list. A parse error leaves the
        // Collections.emptyList value in place and falls through to the final just.
        final Disposable disposable = Observable.defer(() -> {
            AppMethodBeat.i(11908);
            String history = QDConfig.getInstance().GetSetting("SettingBookLocalSearchKeywordHistory", "");
            List<LocalSearchHistoryItem> localSearchHistoryItems = Collections.emptyList();

            if (!TextUtils.isEmpty(history)) {
                try {
                    JSONArray jsonArray = new JSONArray(history);
                    localSearchHistoryItems = new ArrayList<>();
                    final int length = jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            localSearchHistoryItems.add(new LocalSearchHistoryItem(jsonArray.optString(i), "history"));
                        }
                    }
                    Observable<List<LocalSearchHistoryItem>> observable = Observable.just(localSearchHistoryItems);
                    AppMethodBeat.o(11908);
                    return observable;
                } catch (JSONException e) {
                    // ignore
                }
            }
            Observable<List<LocalSearchHistoryItem>> observable = Observable.just(localSearchHistoryItems);
            AppMethodBeat.o(11908);
            return observable;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onHistoryLoaded(list), e -> Logger.exception(e));
        mHistoryCompositeDisposable.add(disposable);
        AppMethodBeat.o(11770);
    }

    private void onHistoryLoaded(List<LocalSearchHistoryItem> localSearchHistoryItems) throws Exception {
        AppMethodBeat.i(11879);
        if (getView() != null) {
            getView().setSearchHistory(localSearchHistoryItems);
        }
        AppMethodBeat.o(11879);
    }

    /**
     * 读取搜索结果
     *
     * @param key       关键字
     * @param pageIndex 页码
     */
    @Override
    public void getSearchResult(String key, final int pageIndex) {
        AppMethodBeat.i(11759);
        // Without an attached view nothing is searched and onSearchStart is not sent.
        final IBookLocalSearchContract.View view = getView();
        if (view == null) {
            AppMethodBeat.o(11759);
            return;
        }
        view.onSearchStart(pageIndex);
        // Page 0, or a missing cursor, opens a new cursor for this key after closing any old one.
        // For later pages the key argument is not used, so the cursor keeps the key it was opened
        // with.
        if (pageIndex == 0 || mSearchResultCursor == null) {
            // 如果是第一页搜索，或者 cursor 没有，则重开cursor，或者如果前面已经有 cursor，则先关闭。
            if (mSearchResultCursor != null) {
                mSearchResultCursor.close();
            }
            mSearchResultCursor = BookSearchUtility.getInstance().createCursor(mBookItem, key, 20);
        }
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            // 如果上一次的搜索还没完成，则取消
            mSearchDisposable.dispose();
        }
        // Each page ends either with onSearchPageLoaded followed by onSearchFinished, or with
        // onSearchError; all of these callbacks run on the main thread.
        mSearchDisposable = mSearchResultCursor.getPage(pageIndex).observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResults -> onSearchPageLoaded(pageIndex, searchResults), e -> onSearchError(pageIndex, e),
                        () -> onSearchFinished(pageIndex));
        AppMethodBeat.o(11759);
    }

    /**
     * 一页搜索结果返回时调用
     *
     * @param pageIndex      页码
     * @param searchResults  本页的搜索结果
     * @throws Exception     异常
     */
    private void onSearchPageLoaded(int pageIndex, List searchResults) throws Exception {
        AppMethodBeat.i(11938);
        if (getView() != null) {
            // The flag is true when the page is full: 20 results give true and 7 give false,
            // matching the page size passed to createCursor.
            getView().setData(pageIndex, searchResults, searchResults.size() >= 20);
        }
        AppMethodBeat.o(11938);
    }

    /**
     * 搜索正常结束时调用
     *
     * @param pageIndex 搜索的页码
     * @throws Exception 异常
     */
    private void onSearchFinished(int pageIndex) throws Exception {
        AppMethodBeat.i(11916);
        if (getView() != null) {
            getView().onSearchEnd(pageIndex);
        }
        AppMethodBeat.o(11916);
    }

    /**
     * 搜索出错
     *
     * @param pageIndex 页码
     * @param e         异常
     */
    private void onSearchError(int pageIndex, Throwable e) throws Exception {
        AppMethodBeat.i(11925);
        if (getView() != null) {
            // getMessage may be null, and it is passed on unchanged.
            getView().onSearchFailed(pageIndex, e.getMessage());
            e.printStackTrace();
        }
        AppMethodBeat.o(11925);
    }

    /**
     * 释放资源，退出时调用
     */
    public void release() {
        AppMethodBeat.i(11803);
        // Pending work is disposed before the cursor is closed; the view is detached last, after
        // which getView returns null.
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
        }
        if (mHistoryCompositeDisposable != null && !mHistoryCompositeDisposable.isDisposed()) {
            mHistoryCompositeDisposable.dispose();
        }
        if (mSearchResultCursor != null) {
            mSearchResultCursor.close();
        }
        detachView();
        AppMethodBeat.o(11803);
    }

    /**
     * 清除搜索历史
     */
    @Override
    public void clearHistory() {
        AppMethodBeat.i(11797);
        // Writes an empty string, which getHistory and saveHistory both treat as no history.
        final Disposable disposable = Observable.fromCallable(() -> {
            AppMethodBeat.i(11813);
            QDConfig.getInstance().SetSetting("SettingBookLocalSearchKeywordHistory", "");
            AppMethodBeat.o(11813);
            return 0;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> onHistoryCleared(integer), e -> Logger.exception(e));
        mHistoryCompositeDisposable.add(disposable);
        AppMethodBeat.o(11797);
    }

    private void onHistoryCleared(Integer o) throws Exception {
        AppMethodBeat.i(11809);
        if (getView() != null) {
            // After clearing, the view receives null rather than an empty list.
            getView().setSearchHistory(null);
        }
        AppMethodBeat.o(11809);
    }

    /**
     * 保存搜索历史记录
     */
    @Override
    public void saveHistory(String keyword) {
        AppMethodBeat.i(11784);
        // A null or empty keyword is not saved and causes no view update.
        if (keyword == null || keyword.isEmpty()) {
            AppMethodBeat.o(11784);
            return;
        }
        final Disposable disposable = Observable.defer(() -> {
            AppMethodBeat.i(11873);
            String history = QDConfig.getInstance().GetSetting("SettingBookLocalSearchKeywordHistory", "");
            JSONArray jsonArray = null;
            if (!TextUtils.isEmpty(history)) {
                try {
                    jsonArray = new JSONArray(history);
                    final int length = jsonArray.length();
                    // The last entry is kept aside because the shifting loop below overwrites it
                    // and never compares it with keyword.
                    String lastKeyword = jsonArray.optString(length - 1);
                    // 数组顺位
                    int found = -1;
                    // 每个元素向后挪一位
                    for (int i = length - 1; i > 0; i--) {
                        // 当前位置原有的关键字
                        String keyword1 = jsonArray.optString(i - 1);
                        // 如果和 keyword 一样，则记录下要移除的位置
                        if (keyword1.equals(keyword)) {
                            // found is the matching index plus one. Because the loop runs
                            // downward, a keyword that appears twice ends with found pointing just
                            // past its lowest match.
                            found = i;
                        } else {
                            jsonArray.put(i, keyword1);
                        }
                    }
                    // 把 keyword 插入到第一位
                    jsonArray.put(0, keyword);
                    // 如果新关键字在前面找到过，则把后面的关键字往前挪
                    if (found > 0) {
                        // Example: history [a, b, c] with keyword b. The loop sets found to 2 and
                        // leaves [a, a, c], index 0 then becomes b, this loop does nothing, and c
                        // is put back at index 2, giving [b, a, c] with no duplicate.
                        for (int i = found; i < length - 1; i++) {
                            jsonArray.put(i, jsonArray.optString(i + 1));
                        }
                        jsonArray.put(length - 1, lastKeyword);
                    } else {
                        // 如果数组前面没有找到新关键字，并且最后一个关键字不等于新关键字，并且最大长度不足的话，则添加最后一个（以前的）关键字
                        if (!lastKeyword.equals(keyword) && length < 15) {
                            jsonArray.put(length, lastKeyword);
                        }
                    }
                } catch (JSONException e) {
                    // 如果解析出错，jsonArray 仍为 null，下面直接放一个新的字符串 jsonArray
                }
            }
            // Reached when no history is stored or parsing failed, giving a one-entry array.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                jsonArray.put(keyword);
            }
            // The list sent to the view is rebuilt from the array just stored, so the view shows
            // exactly what was saved.
            QDConfig.getInstance().SetSetting("SettingBookLocalSearchKeywordHistory", jsonArray.toString());
            List<LocalSearchHistoryItem> localSearchHistoryItems = new ArrayList<>();
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                localSearchHistoryItems.add(new LocalSearchHistoryItem(jsonArray.optString(i), "history"));
            }
            Observable<List<LocalSearchHistoryItem>> observable = Observable.just(localSearchHistoryItems);
            AppMethodBeat.o(11873);
            return observable;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> onHistorySaved(items), e -> Logger.exception(e));
        mHistoryCompositeDisposable.add(disposable);
        AppMethodBeat.o(11784);
    }

    private void onHistorySaved(List<LocalSearchHistoryItem> searchHistoryItems) throws Exception {
        AppMethodBeat.i(11819);
        if (getView() != null) {
            getView().setSearchHistory(searchHistoryItems);
        }
        AppMethodBeat.o(11819);
    }
}
