/*
 * List view that draws a pinned group header over its first row. setAdapter accepts only a
 * GroupHeaderAdapter, which also becomes the scroll listener. onMeasure and onLayout size and
 * place the header view, updatePinnedHeader asks the adapter for the header state of the first
 * visible row and then shows, shifts or hides the header, and dispatchDraw paints it after the
 * rows so it sits on top.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.adapter.GroupHeaderAdapter;

public class QDGroupListView extends ListView {
	private GroupHeaderAdapter adapter;

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public QDGroupListView(Context context) {
		super(context);
	}

	public QDGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QDGroupListView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);

		if (headerView != null) {
			measureChild(headerView, paramInt1, paramInt2);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			int firstVisiblePos = getFirstVisiblePosition();
			updatePinnedHeader(firstVisiblePos);
		}
	}
	
	public final void updatePinnedHeader(int firstVisiblePos){
		if (headerView == null || adapter == null)
			return;

		switch (adapter.getPinnedHeaderState(firstVisiblePos)) {
		case 0: // 隐藏
			headerVisible = false;
			break;

		case 1: // 显示
			// Adapter position is the list position minus the list's header views; state 1 pins
			// the header fully opaque at the top.
			adapter.configurePinnedHeader(headerView, firstVisiblePos - getHeaderViewsCount(), 255);

			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}

			headerVisible = true;
			break;

		case 2: // 被下一组推出
			View firstView = getChildAt(0);
			if (firstView != null) {
				int bottom = firstView.getBottom();
				// Shadows the field and uses the laid-out height, not the measured one.
				int headerHeight = headerView.getHeight();
				int y;
				int alpha;

				// Example: a 60px header with the first row's bottom at 45 gives y -15 and alpha
				// 255*45/60 = 191, so the header slides up and fades as the next group arrives.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}

				adapter.configurePinnedHeader(headerView, firstVisiblePos - getHeaderViewsCount(), alpha);

				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}

				headerVisible = true;
			}
			break;
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerVisible && headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof GroupHeaderAdapter))
			throw new IllegalArgumentException(
					GroupHeaderAdapter.class.getSimpleName()
							+ " must use adapter of type "
							+ GroupHeaderAdapter.class.getSimpleName());

		GroupHeaderAdapter headerAdapter = (GroupHeaderAdapter) adapter;
		this.adapter = headerAdapter;
		this.setOnScrollListener(headerAdapter);

		// ListView wraps the adapter in a HeaderViewListAdapter when a footer is present at
		// setAdapter time; adding and then removing a placeholder footer forces that wrapping, so
		// addFooterView can still be used after setAdapter.
		View emptyView = new View(getContext());
		super.addFooterView(emptyView);
		super.setAdapter(adapter);
		super.removeFooterView(emptyView);
	}
	
}
