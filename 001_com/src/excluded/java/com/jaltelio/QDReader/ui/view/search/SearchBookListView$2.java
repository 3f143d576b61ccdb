/*
 * Load-more handler for SearchBookListView: it logs a debug line, then asks the view for the next
 * page, which appends a pageNumber parameter to the stored request URL.
 */
package com.jaltelio.QDReader.ui.view.search;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.OnLoadMoreListener;

class SearchBookListView$2
  implements OnLoadMoreListener
{
  final SearchBookListView view;

  SearchBookListView$2(SearchBookListView view)
  {
    this.view = view;
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void onLoadMore()
  {
    Logger.d("-----------开始进行上拉加载更多了---------------");
    this.view.loadNextPage();
  }
}
