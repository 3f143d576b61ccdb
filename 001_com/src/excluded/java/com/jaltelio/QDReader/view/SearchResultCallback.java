/*
 * Handles the reply to a paged search request for SearchItemView and rebuilds its result lists. A
 * success with Result 0 refills relatedResults from book lists. Depending on the view's
 * loadingMore flag, it then either appends a further page to recommendResults or replaces that
 * list with an optional author entry followed by the new books. Both lists are then copied into
 * mergedList, the adapter is refreshed, and the reply is cached on the activity as lastResultJson
 * and passed to the load listener. On failure the cached reply, if any, is passed to the listener
 * again.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.AuthorApi;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResultCallback extends QDHttpCallback {
    final SearchItemView view;

    SearchResultCallback(SearchItemView view) {
        super();
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp response) {
        view.setmIsEmpty(false);
        view.setLoadingError(response.getErrorMessage());
        // If no earlier reply is cached, the listener gets onEmpty instead, which
        // ContainerLoadListener uses to hide the filter bar.
        if (view.activity.lastResultJson != null) {
            if (view.onSearchLoadListener != null) {
                view.onSearchLoadListener.onLoaded(view.activity.lastResultJson);
            }
        } else {
            if (view.onSearchLoadListener != null) {
                view.onSearchLoadListener.onEmpty();
            }
        }
    }

    @Override
    public void onSuccess(QDHttpResp response) {
        view.setmIsEmpty(true);
        JSONObject json = response.getJson();
        // A success with no JSON is handled like an error, except that onEmpty is never called.
        if (json == null) {
            view.setLoadingError(response.getErrorMessage());
            if (view.activity.lastResultJson != null) {
                if (view.onSearchLoadListener != null) {
                    view.onSearchLoadListener.onLoaded(view.activity.lastResultJson);
                }
            }
            return;
        }
        int result = json.optInt("Result");
        String message = json.optString("Message");
        // A negative Result shows the server Message as the loading error and stops. A positive
        // Result skips parsing and goes straight to the no-data check below with the lists
        // unchanged.
        if (result < 0) {
            view.setLoadingError(message);
            return;
        }
        if (result == 0) {
            view.setLoading(false);
            if (view.relatedResults.size() > 0) {
                view.relatedResults.clear();
            }
            JSONObject bookListsJsonObj = json.optJSONObject("BookListInfo");
            if (bookListsJsonObj != null) {
                JSONArray bookListsArray = bookListsJsonObj.optJSONArray("BookList");
                // relatedResults is replaced, not appended to, by the parsed book lists.
                view.relatedResults = AuthorApi.parseBookListsOfType8(bookListsArray, view.activity.keyword, view.showBookOnly);
                int totalCount = bookListsJsonObj.optInt("TotalCount");
                // For TotalCount 5 a kind-9 item is added whose text is formatted with "4". No
                // such item is added when only books are shown.
                if (totalCount > 1 && !view.showBookOnly) {
                    ReadingHistoryItem item = new ReadingHistoryItem();
                    item.kind = 9;
                    item.bookName = String.format(view.activity.getString(R.string.search_more_booklist_text), String.valueOf(totalCount - 1));
                    view.relatedResults.add(item);
                }
            }
            JSONArray bookArray = json.optJSONArray("Data");
            List<ReadingHistoryItem> newItems = AuthorApi.parseBookItems(view.activity.keyword, bookArray);
            // On a later page, new items are added only if not all of them are already present, so
            // the same page arriving twice is not appended again. An empty page marks loading as
            // complete.
            if (view.loadingMore) {
                //判断是否已经加载完数据
                if (newItems.size() > 0) {
                    if (!view.recommendResults.containsAll(newItems)) {
                        view.recommendResults.addAll(newItems);
                    }
                } else {
                    view.setLoadMoreComplete(true);
                }
            } else {
                if (view.recommendResults.size() > 0) {
                    view.recommendResults.clear();
                }
                // On a first page, a matched author becomes a kind-5 item placed before the books,
                // unless only books are shown. The author name goes into bookCover and the image
                // URL into bookUrl.
                JSONObject authorObject = json.optJSONObject("MatchAuthorInfo");
                if (authorObject != null && !"null".equals(authorObject) && !view.showBookOnly) {
                    ReadingHistoryItem searchAuthor = new ReadingHistoryItem();
                    searchAuthor.kind = 5;
                    searchAuthor.id = authorObject.optLong("AuthorId");
                    searchAuthor.bookCover = authorObject.optString("AuthorName");
                    searchAuthor.bookUrl = authorObject.optString("AuthorImageUrl");
                    searchAuthor.tag = authorObject.optString("AuthorLevel");
                    searchAuthor.category = authorObject.optString("AuthorWorksDescription");
                    view.recommendResults.add(searchAuthor);
                }
                view.recommendResults.addAll(newItems);
            }
            // Only the items from this reply are reported, not the whole list.
            view.reportSearchResult(newItems);
        }

        // Only a search from "BookStoreFilter" with an empty recommendResults counts as no data.
        // In that case a no-result event and a toast are emitted, and mergedList, the adapter and
        // the cache are left as they were.
        boolean hasDatas = true;
        if (view.recommendResults != null && view.recommendResults.size() == 0) {
            if (view.activity.searchFrom.equals("BookStoreFilter")) {
                hasDatas = false;
            }
        }

        if (!hasDatas) {
            StatTracker.trackEvent("qd_P_Searchnoresult", false, new EventParam(20161025, view.activity.keyword));
            QDToast.Show(view.activity, view.activity.getString(R.string.search_no_data_txt), 1);
        } else {
            // mergedList is rebuilt with the related lists first, then the recommended items.
            if (view.mergedList.size() > 0) {
                view.mergedList.clear();
            }
            view.mergedList.addAll(view.relatedResults);
            view.mergedList.addAll(view.recommendResults);
            view.reportSearchPage();
            // Status 0 ends the search that KeywordChangeListener or SearchKeyClickListener began
            // with status 1.
            view.activity.searchStatus = 0;
            view.updateAdapter();
            // Cached so that a later failure can replay this reply to the load listener.
            view.activity.lastResultJson = json;
            if (view.onSearchLoadListener != null) {
                view.onSearchLoadListener.onLoaded(json);
            }
            if (view.onShowFilterViewListener != null) {
                boolean showFilterBar;

                // The bar is shown only when recommended items exist; related lists alone do not
                // show it.
                if (view.recommendResults.size() > 0) {
                    showFilterBar = true;
                } else {
                    showFilterBar = false;
                }
                view.onShowFilterViewListener.onVisibilityChanged(showFilterBar);
            }
        }
    }
}
