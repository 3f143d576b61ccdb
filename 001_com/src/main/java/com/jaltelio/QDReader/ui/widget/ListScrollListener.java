package com.jaltelio.QDReader.ui.widget;

import android.widget.AbsListView;

/**
 * The scroll listener that ListviewWithScrollListener installs on itself: it records the scroll
 * state the list reports through isScrolling, and passes each call on to the listener that the
 * caller set.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final ListviewWithScrollListener listView;

    ListScrollListener(ListviewWithScrollListener listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ListviewWithScrollListener.setScrollState(listView, scrollState);
        AbsListView.OnScrollListener listener = ListviewWithScrollListener.getUserScrollListener(listView);
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AbsListView.OnScrollListener listener = ListviewWithScrollListener.getUserScrollListener(listView);
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
