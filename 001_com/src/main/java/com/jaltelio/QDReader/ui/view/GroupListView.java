package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.bookstore.BaseSectionAdapter;

/**
 * ListView with a pinned section header
 * 
 */
public class GroupListView extends ListView {
	private BaseSectionAdapter adapter;
	private View headerView;
	private boolean drawHeader;
	private int headerWidth;
	private int headerHeight;

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupListView(Context context) {
		super(context);
	}
	
	/**
	 * Measures the pinned header along with the list
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not in the list's children, so it is measured here with the list's own
			// specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	/**
	 * Lays out the pinned header at the top
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int firstVisiblePosition = getFirstVisiblePosition();
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updateHeader(firstVisiblePosition);
		}
	}

	/**
	 * Updates position and alpha of the pinned header for the given first visible item
	 */
	public final void updateHeader(int firstVisiblePosition) {
		if (headerView == null || adapter == null)
			return;
		// State 0 hides the header. State 1 pins it fully opaque at the top. State 2 pushes it up
		// while the next section arrives.
		int state = adapter.getItemState(firstVisiblePosition);
		int alpha;
		switch (state) {
		default:
			break;

		case 0:
			drawHeader = false;
			break;

		case 1:
			adapter.configureHeader(headerView, firstVisiblePosition
					- getHeaderViewsCount(), 255);
			alpha = headerView.getTop();
			if (alpha != 0)
				headerView.layout(0, 0, headerWidth, headerHeight);
			drawHeader = true;
			break;

		case 2:
			View firstView = getChildAt(0);
			if (firstView == null)
				break;
			int top = firstView.getBottom();
			int height = headerView.getHeight();
			int y;
			if (top < height) {
				// For example, a header height of 40 and a first row bottom of 30 give y = -10 and
				// alpha = 255 * 30 / 40 = 191.
				y = top - height;
				alpha = 255 * (y + height) / height;
			} else {
				y = 0;
				alpha = 255;
			}
			adapter.configureHeader(headerView, firstVisiblePosition
					- getHeaderViewsCount(), alpha);
			int layoutTop = headerView.getTop();
			if (layoutTop != y)
				headerView.layout(0, y, headerWidth, headerHeight + y);
			drawHeader = true;
			break;
		}
	}

	/**
	 * Draws the pinned header over the list items
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so it covers the top rows.
		if (drawHeader)
			drawChild(canvas, headerView, getDrawingTime());
	}

	/**
	 * @param adapter
	 *            must be a BaseSectionAdapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {

		// Anything other than a BaseSectionAdapter throws. The adapter also receives the list's
		// scroll events.
		if (!(adapter instanceof BaseSectionAdapter)) {
			throw new IllegalArgumentException(
					BaseSectionAdapter.class.getSimpleName()
							+ " must use adapter of type "
							+ BaseSectionAdapter.class.getSimpleName());
		}
		
		this.adapter = (BaseSectionAdapter) adapter;
		setOnScrollListener((BaseSectionAdapter) adapter);
		
		// an empty footer is added around setAdapter and removed again
		View footview = new View(getContext());
		// With a footer present, ListView wraps the adapter in a header/footer wrapper, so footers
		// can still be added later.
		super.addFooterView(footview);
		super.setAdapter(adapter);
		super.removeFooterView(footview);
	}

	/**
	 * Sets the view used as the pinned section header
	 * 
	 * @param header
	 */
	public final void setHeaderView(View header) {
		headerView = header;
		if (headerView != null) {
			// The fading edge is switched off whenever a pinned header is drawn over the top.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
}
