package com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast-scroll bar beside a RecyclerView: its handle follows the list's scroll position, and
 * dragging the handle scrolls the list to the matching item. While dragging, the bubble shows the
 * section title of that item when the adapter is a {@link SectionTitleProvider}. The bar hides
 * itself while the whole list fits on screen. The look and the reactions to the drag come from the
 * {@link DefaultViewProvider} set with setViewProvider.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private DefaultViewProvider viewProvider;
    private View handle;
    private TextView bubble;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                updateFromList();
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.TOP);
        setClipChildren(false);
        setViewProvider(new DefaultViewProvider());
    }

    public void setViewProvider(DefaultViewProvider provider) {
        removeAllViews();
        viewProvider = provider;
        provider.attach(this);
        bubble = provider.createBubble(this);
        handle = provider.createHandle(this);
        addView(bubble);
        addView(handle);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            post(this::updateFromList);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFromList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || handle == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag.
                if (event.getX() < handle.getX()) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                handle.setSelected(true);
                scrollTo(event.getY());
                viewProvider.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                    viewProvider.onScrollEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    handle.setSelected(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    viewProvider.onScrollEnd();
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the handle under the finger and scrolls the list to the item at that proportion. */
    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        float proportion = clamp(y / getHeight());
        int position = Math.min(count - 1, (int) (proportion * count));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (adapter instanceof SectionTitleProvider) {
            String title = ((SectionTitleProvider) adapter).getSectionTitle(position);
            bubble.setText(title == null ? "" : title);
        }
        placeViews(proportion);
    }

    /** Puts the handle where the list stands, and hides the bar when the list fits on screen. */
    private void updateFromList() {
        if (recyclerView == null || handle == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= extent) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        int offset = recyclerView.computeVerticalScrollOffset();
        placeViews(clamp(offset / (float) (range - extent)));
    }

    private void placeViews(float proportion) {
        float handleY = proportion * (getHeight() - handle.getHeight());
        handle.setY(handleY);
        float bubbleY = handleY + handle.getHeight() / 2f - bubble.getHeight() / 2f;
        bubble.setY(Math.max(0, Math.min(bubbleY, getHeight() - bubble.getHeight())));
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }
}
