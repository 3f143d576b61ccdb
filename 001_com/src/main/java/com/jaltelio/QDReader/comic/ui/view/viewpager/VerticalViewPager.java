package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The vertical twin of ViewPager: the adapter's pages stand one below the other, each as high as
 * the pager, and a vertical drag or fling turns to the page above or below. The current page and
 * the one on each side of it are kept; the others are destroyed. Its pieces stand beside it:
 * {@code VerticalViewPager$LayoutParams} (the page position of a child), {@code VerticalViewPager$SavedState}
 * (the current page and the adapter's state) and {@link VerticalPagerAccessibilityDelegate}.
 */
public class VerticalViewPager extends ViewGroup {

    /** Read by {@code VerticalViewPager$LayoutParams}: its gravity attribute. */
    private static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };
    private static final int MAX_SETTLE_DURATION = 600;

    private PagerAdapter adapter;
    private int currentItem;
    /** Page objects of the adapter by their position. */
    private SparseArray<Object> items = new SparseArray<Object>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    private final Scroller scroller;
    private boolean isBeingDragged;
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        ViewCompat.setAccessibilityDelegate(this, new VerticalPagerAccessibilityDelegate(this));
    }

    static int[] getLayoutAttrs() {
        return LAYOUT_ATTRS;
    }

    static PagerAdapter getAdapter(VerticalViewPager pager) {
        return pager.adapter;
    }

    static int getCurrentItem(VerticalViewPager pager) {
        return pager.currentItem;
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter == null) {
            return;
        }
        adapter.registerDataSetObserver(observer);
        if (restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredClassLoader);
            setCurrentItemInternal(restoredCurItem, false);
            restoredCurItem = -1;
            restoredAdapterState = null;
            restoredClassLoader = null;
        } else {
            populate();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Turns to the page with a scroll. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        int destY = item * getPageHeight();
        if (smoothScroll && getPageHeight() > 0) {
            smoothScrollTo(destY);
        } else {
            scroller.abortAnimation();
            scrollTo(0, destY);
            dispatchPageScrolled(destY);
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Keeps the pages from the one above the current page to the one below it. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalViewPager$LayoutParams lp = (VerticalViewPager$LayoutParams) child.getLayoutParams();
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    lp.position = items.keyAt(j);
                    break;
                }
            }
        }
        requestLayout();
    }

    /** Moves the kept pages to the positions the adapter now gives them. */
    private void dataSetChanged() {
        int count = adapter.getCount();
        SparseArray<Object> kept = new SparseArray<Object>();
        int newCurrentItem = currentItem;
        adapter.startUpdate(this);
        for (int i = 0; i < items.size(); i++) {
            int position = items.keyAt(i);
            Object object = items.valueAt(i);
            int newPosition = adapter.getItemPosition(object);
            if (newPosition == PagerAdapter.POSITION_UNCHANGED) {
                newPosition = position;
            }
            if (newPosition == PagerAdapter.POSITION_NONE || newPosition >= count) {
                adapter.destroyItem(this, position, object);
            } else {
                kept.put(newPosition, object);
                if (position == currentItem) {
                    newCurrentItem = newPosition;
                }
            }
        }
        adapter.finishUpdate(this);
        items = kept;
        currentItem = Math.max(0, Math.min(newCurrentItem, count - 1));
        populate();
        scrollTo(0, currentItem * getPageHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new VerticalViewPager$LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VerticalViewPager$LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof VerticalViewPager$LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            scroller.abortAnimation();
            scrollTo(0, currentItem * getPageHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            VerticalViewPager$LayoutParams lp = (VerticalViewPager$LayoutParams) child.getLayoutParams();
            int top = getPaddingTop() + lp.position * height;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (adapter == null) {
            return false;
        }
        if (direction < 0) {
            return getScrollY() > 0;
        }
        return direction > 0 && getScrollY() < (adapter.getCount() - 1) * getPageHeight();
    }

    private void smoothScrollTo(int y) {
        int dy = y - getScrollY();
        if (dy == 0) {
            scroller.abortAnimation();
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        // a whole page takes the longest settle time, a shorter way a share of it
        int duration = (int) (MAX_SETTLE_DURATION * Math.min(1f, Math.abs((float) dy) / getPageHeight()));
        scroller.startScroll(0, getScrollY(), 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            dispatchPageScrolled(scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll();
    }

    private void completeScroll() {
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            scrollTo(0, scroller.getCurrY());
            dispatchPageScrolled(scroller.getCurrY());
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    private void dispatchPageScrolled(int scrollY) {
        int pageHeight = getPageHeight();
        if (pageChangeListener == null || pageHeight <= 0) {
            return;
        }
        int position = scrollY / pageHeight;
        int offsetPixels = scrollY - position * pageHeight;
        pageChangeListener.onPageScrolled(position, (float) offsetPixels / pageHeight, offsetPixels);
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = ev.getX();
            initialMotionY = lastMotionY = ev.getY();
            isBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
            // a vertical drag over a page is taken from the page
            startDragPastSlop(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouch();
            return false;
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = ev.getX();
                initialMotionY = lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragPastSlop(ev);
                }
                if (isBeingDragged) {
                    performDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    setCurrentItemInternal(determineTargetPage((int) velocityTracker.getYVelocity()), true);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    setCurrentItemInternal(currentItem, true);
                }
                resetTouch();
                break;
        }
        return true;
    }

    /** A fling turns one page in its direction; a slow drag lands on the page that shows most. */
    private int determineTargetPage(int velocity) {
        int pageHeight = getPageHeight();
        if (pageHeight <= 0) {
            return currentItem;
        }
        int page = getScrollY() / pageHeight;
        float pageOffset = (float) (getScrollY() - page * pageHeight) / pageHeight;
        if (Math.abs(velocity) > minimumVelocity) {
            return velocity > 0 ? page : page + 1;
        }
        return page + Math.round(pageOffset);
    }

    private void performDrag(float y) {
        float deltaY = lastMotionY - y;
        lastMotionY = y;
        // a drag reaches no further than the kept pages above and below the current one
        float topBound = Math.max(0, currentItem - 1) * getPageHeight();
        float bottomBound = Math.max(0, Math.min(adapter.getCount() - 1, currentItem + 1)) * getPageHeight();
        int scrollY = (int) Math.max(topBound, Math.min(getScrollY() + deltaY, bottomBound));
        scrollTo(0, scrollY);
        dispatchPageScrolled(scrollY);
    }

    /** Starts a drag once the finger has moved further up or down than the touch slop, and more than sideways. */
    private void startDragPastSlop(MotionEvent ev) {
        float yDiff = Math.abs(ev.getY() - initialMotionY);
        if (yDiff > touchSlop && yDiff > Math.abs(ev.getX() - initialMotionX)) {
            isBeingDragged = true;
            lastMotionY = ev.getY();
            setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        isBeingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        VerticalViewPager$SavedState state = new VerticalViewPager$SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof VerticalViewPager$SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        VerticalViewPager$SavedState savedState = (VerticalViewPager$SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (adapter != null) {
            adapter.restoreState(savedState.adapterState, savedState.loader);
            setCurrentItemInternal(savedState.position, false);
        } else {
            restoredCurItem = savedState.position;
            restoredAdapterState = savedState.adapterState;
            restoredClassLoader = savedState.loader;
        }
    }
}
