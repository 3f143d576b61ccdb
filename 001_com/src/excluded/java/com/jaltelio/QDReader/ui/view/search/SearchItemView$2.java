/*
 * Load-more handler for SearchItemView: it logs a debug line, asks the view for the next page,
 * then sends an analytics event carrying the current keyword.
 */
package com.jaltelio.QDReader.ui.view.search;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.report.Analytics;
import com.jaltelio.QDReader.component.report.AnalyticsParam;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.OnLoadMoreListener;

class SearchItemView$2
  implements OnLoadMoreListener
{
  final SearchItemView view;

  SearchItemView$2(SearchItemView view)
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
    // Sent right after the request starts, whether or not the page later loads.
    Analytics.report("qd_G17", false, new AnalyticsParam[] { new AnalyticsParam(20161025, this.view.keyWord) });
  }
}
