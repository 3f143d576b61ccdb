/*
 * Pull-to-refresh handler for SearchBookListView. It rebuilds the first-page search URL from the
 * view's current keyWord and reloads the list from scratch, without the HTTP cache.
 */
package com.jaltelio.QDReader.ui.view.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.api.Urls;

import java.net.URLEncoder;

class SearchBookListView$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final SearchBookListView view;

  SearchBookListView$1(SearchBookListView view)
  {
    this.view = view;
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void onRefresh()
  {
    // Resets paging so that the next load-more asks for page 2 again.
    this.view.pageNumber = 1;
    String query;
    // An empty keyword gives an empty query; otherwise "a b" becomes "key=a+b" after URL encoding.
    if (TextUtils.isEmpty(this.view.keyWord))
      query = "";
    else
      query = "key=" + URLEncoder.encode(this.view.keyWord);
    this.view.requestUrl = Urls.getSearchBookListUrl(query);
    this.view.setLoadMoreComplete(false);
    SearchBookListView.callRequestBooks(this.view, this.view.requestUrl, true, false);
  }
}
