/*
 * Horizontal pager that lays its children side by side, each measured to the pager's full size,
 * and shows one at a time through its scroll offset. Mostly horizontal drags are intercepted and
 * followed within the content bounds. On release, a page is chosen by fling speed or nearest
 * position. setCurrentItem starts a Scroller animation that computeScroll advances frame by frame.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class DragableSpace extends ViewGroup {
	private Scroller scroller;
	TabSelectListener pageListener;
	Context context;
	private int scrollX = 0;
	private int currentPage = 0;
	/**
	 * 0 while idle and 1 once a drag is claimed; while it is nonzero, onInterceptTouchEvent takes
	 * every later move.
	 */
	private int touchState = 0;
	private int touchSlop = 0;
	private float lastX;
	private float lastY;
	private VelocityTracker velocityTracker;
	/**
	 * While true, both touch handlers return false and leave touches to the children.
	 */
	boolean blocked;

	public DragableSpace(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setLayoutParams(new LayoutParams(-1, -1));
		currentPage = 0;
	}

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setLayoutParams(new LayoutParams(-1, -1));
		currentPage = 0;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(blocked)
			return false;
		boolean flag = false;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			flag = true;
		} else {
			float f = ev.getX();
			float f1 = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = f;
				lastY = f1;
				// A down that arrives during an unfinished scroll animation is claimed at once, so
				// onTouchEvent can stop the animation.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				int j = (int) Math.abs(f - lastX);
				int k = (int) Math.abs(f1 - lastY);
				boolean flag1 = j > touchSlop;
				// Claims only clearly horizontal moves: beyond the touch slop, over 50 px sideways
				// and under 50 px vertically. For example, dx 60 and dy 20 is claimed, while dx 60
				// and dy 55 is left to the child.
				if (flag1 && j > 50 && k < 50)
					touchState = 1;
				break;
			}
			if (touchState != 0)
				flag = true;
		}
		return flag;
	}
	public boolean onTouchEvent(MotionEvent ev) {
		if(blocked)
			return false;
		boolean flag = false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		int action = ev.getAction();
		float f = ev.getX();
		float f1 = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = f;
			lastY = f1;
			break;
		case MotionEvent.ACTION_MOVE:
			int j = (int) (lastX - f);
			lastX = f;
			lastY = f1;
			if (j < 0) {
				if (scrollX > 0) {
					// Keeps the offset from going below 0; e.g. scrollX 30 and j -50 scroll by
					// -30.
					j = Math.max(-scrollX, j);
					scrollBy(j, 0);
				}
			} else if (j > 0) {
				// Room left before the last child's right edge meets the view's right edge. With
				// width 480, a last right edge of 1440 and scrollX 900, this gives 60, which caps
				// the move.
				int k = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
				if (k > 0) {
					j = Math.min(k, j);
					scrollBy(j, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocitytracker = velocityTracker;
			// Velocity is in pixels per 500 ms, so ±1000 means 2000 px per second; a positive
			// value is a rightward fling toward the previous page.
			velocitytracker.computeCurrentVelocity(500);
			int k1 = (int) velocitytracker.getXVelocity();
			if (k1 > 1000 && currentPage > 0) {
				setCurrentItem(currentPage - 1);
			} else if (k1 < -1000 && currentPage < getChildCount() - 1) {
				setCurrentItem(currentPage + 1);
			} else {
				int l1 = getWidth();
				// Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1,
				// and scrollX 730 gives 2.
				setCurrentItem((scrollX + l1 / 2) / l1);
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		scrollX = getScrollX();
		flag = true;
		return flag;
	}

	public final void setOnPageChangeListener(TabSelectListener tabselectlistener) {
		pageListener = tabselectlistener;
	}

	public final void setCurrentItem(int i) {
		// The listener fires before the animation starts and only when the index differs;
		// currentPage is updated either way.
		if (pageListener != null && i != currentPage)
			pageListener.onTabSelected(i);
		currentPage = i;
		// Distance from the current offset to page i's left edge; e.g. width 480, page 2 and
		// scrollX 700 give 260 px.
		int j = getWidth() * i - scrollX;
		scroller.startScroll(scrollX, 0, j, 0, 500);
		postInvalidate();
	}

	public final int getCurrentItem() {
		return currentPage;
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		int i1 = getChildCount();
		int j1 = 0;
		int k1 = 0;
		// Places non-GONE children left to right from x 0 at their measured sizes, so each page's
		// x is the sum of the widths before it.
		do {
			if (k1 >= i1)
				return;
			View view = getChildAt(k1);
			if (view.getVisibility() != View.GONE) {
				int l1 = view.getMeasuredWidth();
				view.layout(j1, 0, j1 + l1, view.getMeasuredHeight());
				j1 += l1;
			}
			k1++;
		} while (true);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int k1;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Both dimensions must be EXACTLY because each page is measured with the pager's own
		// specs; other modes throw.
		if (widthMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException("error mode.");
		if (heightMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException("error mode.");
		int childCount = getChildCount();
		for (k1 = 0; k1 < childCount; k1++)
			getChildAt(k1).measure(widthMeasureSpec, heightMeasureSpec);

		scrollX = width * currentPage;
		scrollTo(scrollX, 0);
	}

	public void computeScroll() {
		// Runs on each redraw while the Scroller is active, and postInvalidate requests the next
		// frame until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
			scrollTo(scrollX, 0);
			postInvalidate();
		}
	}

	public final void unblock() {
		blocked = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(pageListener != null){
			TabSelectListener listener = pageListener;
		}
	}

}
