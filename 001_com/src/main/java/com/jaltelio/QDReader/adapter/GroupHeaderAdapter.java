package com.jaltelio.QDReader.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader.view.QDGroupListView;

/**
 * Adapter of a {@link QDGroupListView}: tells the list whether the pinned group header is hidden
 * (0), shown (1) or pushed up by the next group (2) at a position, and fills the header for it.
 * The list sets it as its scroll listener, so each scroll moves the pinned header along.
 */
public abstract class GroupHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	public abstract int getPinnedHeaderState(int position);

	public abstract void configurePinnedHeader(View headerView, int position, int alpha);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof QDGroupListView) {
			((QDGroupListView) view).updatePinnedHeader(firstVisibleItem);
		}
	}
}
