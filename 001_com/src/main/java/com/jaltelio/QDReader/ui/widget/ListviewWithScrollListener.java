/*
 * ListView that keeps its own scroll listener installed at all times and holds a scroll state, so
 * callers can ask isScrolling.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListviewWithScrollListener extends ListView {
	private int scrollState;
	private AbsListView.OnScrollListener userScrollListener;

	/**
	 * Static accessors give other classes in this package access to the private fields.
	 */
	static AbsListView.OnScrollListener getUserScrollListener(ListviewWithScrollListener listView) {
		return listView.userScrollListener;
	}

	static int getScrollState(ListviewWithScrollListener listView) {
		return listView.scrollState;
	}

	static void setScrollState(ListviewWithScrollListener listView, int scrollState) {
		listView.scrollState = scrollState;
	}

	public ListviewWithScrollListener(Context context) {
		super(context);
		initScrollListener();
	}

	public ListviewWithScrollListener(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	public ListviewWithScrollListener(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	public final boolean isScrolling() {
		// scrollState starts at 0, which is SCROLL_STATE_IDLE, so a new list reports that it is
		// not scrolling.
		return this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	private void initScrollListener() {
		// This calls super because the override below only stores the listener, so calling it here
		// would never install the internal one.
		super.setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.userScrollListener = l;
	}
}
