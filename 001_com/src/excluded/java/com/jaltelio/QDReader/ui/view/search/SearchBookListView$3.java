/*
 * HTTP callback for one SearchBookListView book-list request. The refresh and loadMore flags
 * captured when the request was sent decide whether the response replaces the view's bookList or
 * extends it. Parse failures go to onError, which shows the response's error message in the
 * refresh layout.
 */
package com.jaltelio.QDReader.ui.view.search;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchBookListView$3 extends HttpCallback
{
  final SearchBookListView view;
  final boolean refresh;
  final boolean loadMore;

  SearchBookListView$3(SearchBookListView view, boolean refresh, boolean loadMore)
  {
    this.view = view;
    this.refresh = refresh;
    this.loadMore = loadMore;
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void onSuccess(QDHttpResp resp)
  {
    // Set before any parsing; onError sets it back to false.
    this.view.setIsEmpty(true);
    JSONObject json = resp.getJson();
    // A null JSON body leaves bookList and the adapter untouched.
    if (json != null)
    {
      try
      {
        // If "Data" is missing, optJSONObject returns null, the chained call throws, and the catch
        // block reports an error instead.
        JSONArray bookListArray = json.optJSONObject("Data").optJSONArray("BookList");
        this.view.tempBookList.clear();
        this.view.tempBookList = SearchBookListView.parseBookList(this.view.keyWord, bookListArray);
        this.view.setRefreshing(false);
        if (this.refresh)
          this.view.bookList.clear();
        // An empty page during load-more means there is nothing left, so further load-more is
        // switched off.
        if (this.loadMore)
        {
          if (this.view.tempBookList.size() > 0)
            this.view.bookList.addAll(this.view.tempBookList);
          else
            this.view.setLoadMoreComplete(true);
        }
        else
        {
          this.view.bookList.addAll(this.view.tempBookList);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.view.setRefreshing(false);
        onError(resp);
        return;
      }
      // Runs only when parsing succeeded, so the adapter shows the merged bookList.
      this.view.refreshAdapter();
    }
  }

  @Override
  public void onError(QDHttpResp resp)
  {
    this.view.setIsEmpty(false);
    this.view.setLoadingError(resp.getErrorMessage());
  }
}
