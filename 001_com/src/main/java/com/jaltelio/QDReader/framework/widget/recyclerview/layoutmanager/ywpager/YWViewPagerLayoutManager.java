package com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.asviewpager.ViewOffsetCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays the items of a RecyclerView out in one horizontal row of pages, like a ViewPager: every
 * item has the size of the first one, the page at the scroll offset stands centred, and its
 * neighbours follow one page interval apart. The interval is the page spacing when one is set,
 * else the item width plus the item space. A {@link ViewOffsetCalculator} may move each item;
 * subclasses change how an item looks by its distance from the centre (see
 * {@link #transformItem}).
 */
public class YWViewPagerLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Told when a page becomes the centred one after a scroll settles, and of every scroll state
     * change (RecyclerView.SCROLL_STATE_*).
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final Context context;
    private final int itemSpace;
    private int pageSpacing;
    /** Scroll offset in pixels: page i is centred at offset i * interval. */
    private float offset;
    private int itemWidth;
    private int itemHeight;
    private int currentPosition;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private OnPageSelectedListener onPageSelectedListener;
    private ViewOffsetCalculator viewOffsetCalculator;

    public YWViewPagerLayoutManager(Context context, int itemSpace) {
        this.context = context;
        this.itemSpace = itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /** Distance between the centres of two neighbouring pages; replaces item width + item space. */
    public void setPageSpacing(int pageSpacing) {
        this.pageSpacing = pageSpacing;
        requestLayout();
    }

    public ViewOffsetCalculator getViewOffsetCalculator() {
        return viewOffsetCalculator;
    }

    public void setViewOffsetCalculator(ViewOffsetCalculator viewOffsetCalculator) {
        this.viewOffsetCalculator = viewOffsetCalculator;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    /** The page standing at the centre (the last settled one while a scroll runs). */
    public int getCurrentPosition() {
        return currentPosition;
    }

    protected int getInterval() {
        int interval = pageSpacing > 0 ? pageSpacing : itemWidth + itemSpace;
        return Math.max(interval, 1);
    }

    private float getMaxOffset() {
        return Math.max(0, getItemCount() - 1) * (float) getInterval();
    }

    /** Pixels the row must scroll by for the page at this position to stand centred. */
    public int getOffsetToPosition(int position) {
        return Math.round(position * (float) getInterval() - offset);
    }

    /** The page nearest to the centre at the present scroll offset. */
    protected int getNearestPosition() {
        if (getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int position = Math.round(offset / getInterval());
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            currentPosition = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (itemWidth == 0 || state.didStructureChange()) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            detachAndScrapView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = Math.min(getItemCount() - 1, pendingPosition) * (float) getInterval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(getMaxOffset(), offset));
        currentPosition = getNearestPosition();
        fill(recycler);
    }

    /** Lays out the pages that can be seen at the present offset, the centred one drawn last. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int interval = getInterval();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            float x = centerX + i * (float) interval - offset;
            if (x + itemWidth >= 0 && x - itemWidth <= getWidth()) {
                visible.add(i);
            }
        }
        final float current = offset / interval;
        Collections.sort(visible, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - current), Math.abs(a - current));
            }
        });
        for (int i : visible) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            float distance = i - current;
            float shift = viewOffsetCalculator != null ? viewOffsetCalculator.computeOffsetRatio(distance) * interval : 0f;
            int left = Math.round(centerX + distance * interval + shift - itemWidth / 2f);
            int top = getPaddingTop();
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
            transformItem(view, distance);
        }
        // Scrapped pages that stayed off screen go back to the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    /**
     * Sets how the item looks at this distance (in pages, signed) from the centre. Here the
     * calculator's translations are applied, given the item's scale as offset (1: unscaled).
     */
    protected void transformItem(View view, float distance) {
        applyCalculator(view, distance, 1f);
    }

    protected void applyCalculator(View view, float distance, float scale) {
        if (viewOffsetCalculator != null) {
            view.setTranslationX(viewOffsetCalculator.computeTranslationX(view, distance, scale));
            view.setTranslationY(viewOffsetCalculator.computeTranslationY(view, distance, scale));
        } else {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(getMaxOffset(), offset + dx));
        int consumed = Math.round(target - offset);
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        pendingPosition = position;
        currentPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        float dx = targetPosition * (float) getInterval() - offset;
        return new PointF(Math.signum(dx), 0f);
    }

    /**
     * The centred page is selected once a scroll settles; the listener hears of it only when the
     * page changed.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = getNearestPosition();
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        itemWidth = 0;
        offset = 0;
    }
}
