/*
 * Pull-to-refresh handler for SearchItemView. It rebuilds the first-page URL from the view's
 * content type, keyword, and either filterUrl or params, then re-runs the search as a refresh.
 */
package com.jaltelio.QDReader.ui.view.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.api.Urls;

import java.net.URLEncoder;

class SearchItemView$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final SearchItemView view;

  SearchItemView$1(SearchItemView view)
  {
    this.view = view;
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void onRefresh()
  {
    this.view.pageIndex = 1;
    String url = "";
    // Type 0 uses getSearchBookUrl and type 1 uses getSearchComicUrl; any other type leaves url
    // empty.
    if (this.view.searchContentType == 0)
    {
      String keyParam;
      if (TextUtils.isEmpty(this.view.keyWord))
        keyParam = "";
      else
        keyParam = "&" + "key=" + URLEncoder.encode(this.view.keyWord);
      // Without a filter URL, params plus the key form the query: params "a=1" and keyword "x y"
      // give "a=1&key=x+y". With a filter URL, the key is appended to filterUrl.
      if (this.view.filterUrl.length() == 0)
        url = Urls.getSearchBookUrl(this.view.params + keyParam);
      else
        url = this.view.filterUrl + keyParam;
    }
    else if (this.view.searchContentType == 1)
    {
      url = Urls.getSearchComicUrl("keyword=" + URLEncoder.encode(this.view.keyWord));
    }
    this.view.refreshLayout.setLoadMoreComplete(false);
    this.view.requestSearch(url, true, false);
  }
}
