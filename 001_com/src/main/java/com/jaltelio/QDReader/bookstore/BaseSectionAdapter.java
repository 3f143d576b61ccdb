package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader.ui.view.GroupListView;

/**
 * Adapter of a {@link GroupListView}: tells the list whether the pinned section header is hidden
 * (0), shown (1) or pushed up by the next section (2) at a position, and fills the header for it.
 * The list sets it as its scroll listener, so each scroll moves the pinned header along.
 */
public abstract class BaseSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	public abstract int getItemState(int position);

	public abstract void configureHeader(View headerView, int position, int alpha);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof GroupListView) {
			((GroupListView) view).updateHeader(firstVisibleItem);
		}
	}
}
