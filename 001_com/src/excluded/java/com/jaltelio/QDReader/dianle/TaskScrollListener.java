/*
 * Scroll listener that shows or hides DianleSplendidAppView's countView according to the sort
 * order of the first visible AppInfo item.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;
import android.widget.AbsListView;

//滚动监听器
final class TaskScrollListener implements AbsListView.OnScrollListener {
	final DianleSplendidAppView splendidView;
	
    TaskScrollListener(DianleSplendidAppView splendidView) {
    	this.splendidView = splendidView;
    }

    @Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {

    	AppInfo appInfo = null;

      // The size check keeps a null or empty item list from being indexed; appInfo then stays null
      // and the visibility is left as it was.
      if (splendidView.items != null && splendidView.items.size() > 0){
        appInfo = (AppInfo) splendidView.items.get(firstVisibleItem);
      }

      // Only sort orders 1 and 0 act: 1 shows countView, 0 hides it, and any other value keeps its
      // current visibility.
      if (appInfo != null && appInfo.getSortOrder() == 1){
        splendidView.countView.setVisibility(View.VISIBLE);
      } else if (appInfo != null && appInfo.getSortOrder() == 0){
        splendidView.countView.setVisibility(View.GONE);
      }

    }

  }
