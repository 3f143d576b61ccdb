/*
 * Builds suggestion results for a keyword and hands the merged list to the view's handler. It
 * first matches the keyword against the local bookshelf, then fetches an autocomplete URL with
 * caching on, refilling networkResults from "Data" and hotResults from "BookListInfo.BookList".
 * The three lists are merged by view.mergeResults and sent as message 701 with arg1 0, which
 * SearchResultHandler turns into an adapter update. The task writes the view's lists directly, so
 * they are shared with whatever else reads them.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;

import com.jaltelio.QDReader.components.api.AuthorApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchRequestTask implements Runnable {
    final SearchItemView view;
    final String keyword;

    SearchRequestTask(SearchItemView view, String keyword) {
        this.view = view;
        this.keyword = keyword;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        ArrayList<BookInfo> bookShelves = BookManager2.getInstance().getBookShelfList();
        // The third argument is false only when the search comes from
        // "CreateRecomBookListActivity".
        view.bookshelfResults = AuthorApi.searchBooks(keyword, bookShelves, !"CreateRecomBookListActivity".equals(view.activity.searchFrom));
        QDHttp http = new QDHttp();
        http.setUseCache(true);
        // The keyword is URL-encoded with the platform default charset.
        String url = Urls.getAutoCompleteWithBookListUrl() + "?key="+ URLEncoder.encode(keyword);
        QDLog.e("sreach url = " + url);
        QDHttpResp resp = http.get(url);
        if (resp.isSuccess() && resp.hasJson()) {
            JSONObject json = resp.getJson();
            // A null JSON or a Result other than 0 clears only networkResults; hotResults keep
            // their previous contents.
            if (json != null && json.optInt("Result") == 0) {
                JSONArray bookArray = json.optJSONArray("Data");
                // The list is cleared before it is filled, so repeated runs replace results rather
                // than append. A missing or empty Data array leaves networkResults empty.
                if (view.networkResults != null && view.networkResults.size() > 0) {
                    try {
                        view.networkResults.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bookArray != null && bookArray.length() > 0) {
                    List<ReadingHistoryItem> items = AuthorApi.parseFeedItems(bookArray, keyword, view.showBookOnly);
                    view.networkResults.addAll(items);
                    view.reportSearchResult(items);
                }

                JSONObject recomInfo = json.optJSONObject("BookListInfo");
                JSONArray bookListArray = null;
                if (recomInfo != null) {
                    bookListArray = recomInfo.optJSONArray("BookList");
                }
                // hotResults are cleared whenever Result is 0, even when BookListInfo is absent.
                if (view.hotResults != null && view.hotResults.size() > 0) {
                    view.hotResults.clear();
                }
                if (bookListArray != null && bookListArray.length() > 0) {
                    List<ReadingHistoryItem> items = AuthorApi.parseBookListsOfType7(bookListArray, keyword, view.showBookOnly);
                    view.hotResults.addAll(items);
                }
            } else if (view.networkResults != null && view.networkResults.size() > 0) {
                view.networkResults.clear();
            }
        }else{
            // A failed request, or a reply without JSON, likewise clears networkResults only.
            if (view.networkResults != null && view.networkResults.size() > 0) {
                view.networkResults.clear();
            }
        }

        // The message is always sent, even after a failure, so the list is redrawn from the
        // bookshelf matches plus whatever hot results remain.
        Message msg = new Message();
        msg.what = 701;
        msg.arg1 = 0;
        msg.obj = view.mergeResults(view.bookshelfResults, view.networkResults, view.hotResults, false);
        view.handler.sendMessage(msg);
    }
}
