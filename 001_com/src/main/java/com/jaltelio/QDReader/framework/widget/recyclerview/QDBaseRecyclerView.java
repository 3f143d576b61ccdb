/*
 * Adds to RecyclerView a single user scroll listener routed through one internal listener, a
 * reached-top notification and vertical fling scaling. setOnScrollListener stores the user
 * listener and registers the internal one with the superclass on first use. The internal listener
 * forwards every event and, when scrolling settles at the very top, sends one extra onScrolled(0,
 * 0) until resetReachedTop clears the flag.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class QDBaseRecyclerView extends RecyclerView {
    private OnScrollListener scrollListener;
    private OnScrollListener internalScrollListener;
    private double flingScale = 1.0d;
    boolean reachedTop = false;

    public QDBaseRecyclerView(Context context) {
        super(context);
    }

    public QDBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns early once installed, so the internal listener is created only once.
     */
    public void installScrollListener() {
        if (this.internalScrollListener != null) {
            return;
        }
        RecyclerView.OnScrollListener internalScrollListener = new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(125072);
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
                AppMethodBeat.o(125072);
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(125069);
                super.onScrollStateChanged(recyclerView, newState);
                if (QDBaseRecyclerView.this.scrollListener != null) {
                    QDBaseRecyclerView.this.scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // State 0 is SCROLL_STATE_IDLE. A zero vertical offset means the list rests at its
                // top edge, and reachedTop limits the notification to once per reset.
                if (newState == 0 && recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0 && !reachedTop) {
                    QDBaseRecyclerView.this.reachedTop = true;
                    if (QDBaseRecyclerView.this.scrollListener != null) {
                        QDBaseRecyclerView.this.scrollListener.onScrolled(recyclerView, 0, 0);
                    }
                }
                AppMethodBeat.o(125069);
            }
        };
        this.internalScrollListener = internalScrollListener;
        super.setOnScrollListener(internalScrollListener);
    }

    public boolean isScrolling() {
        return getScrollState() != 0;
    }

    public void resetReachedTop() {
        this.reachedTop = false;
    }

    public void setflingScale(double scale) {
        this.flingScale = scale;
    }

    /**
     * Only the vertical velocity is scaled, then truncated to int: with flingScale 0.5 a vertical
     * fling of 4000 px/s becomes 2000, and the horizontal velocity passes through unchanged.
     */
    public boolean fling(int velocityX, int velocityY) {
        int scaledVelocityY = (int) (velocityY * flingScale);
        return super.fling(velocityX, scaledVelocityY);
    }

    /**
     * Overrides the superclass setter, so the user listener is only kept here while the internal
     * listener is the one registered; passing null stops forwarding but leaves the internal
     * listener in place.
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        installScrollListener();
    }
}
