/*
 * Auto-scrolls a RecyclerView by a fixed pixel step on a timer, with optional endless looping of
 * its items. start sets autoScrolling, and scheduleScroll subscribes an RxJava interval that calls
 * scrollStep on the main thread every interval milliseconds, moving the list by scrollOffset with
 * smoothScrollBy. Each adapter handed to setAdapter or swapAdapter is wrapped in
 * NestingRecyclerViewAdapter. When looping is on, the wrapper reports Integer.MAX_VALUE items and
 * maps every position back into the real range by modulo. Touch can be switched off with canTouch,
 * and while auto-scrolling the view takes up and cancel events for itself.
 */
package com.qd.ui.component.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class QDUIMarqueeRecyclerView extends RecyclerView {
    private boolean autoScrolling;
    /**
     * The current timer subscription; it is replaced on each scheduleScroll and disposed by
     * stopScroll.
     */
    private Disposable disposable;
    private boolean canTouch = true;
    /**
     * Milliseconds between steps. It is read only when scheduleScroll subscribes, so setInterval
     * takes effect at the next schedule.
     */
    private long interval = 2000;
    private boolean loopEnabled;
    private int orientation;
    /**
     * Pixels moved per step; a value of 0 leaves the list still.
     */
    private int scrollOffset;

    static {
        AppMethodBeat.i(124616);
        AppMethodBeat.o(124616);
    }

    /**
     * Delegates to the wrapped adapter while translating positions. View types and holders pass
     * through unchanged, so the wrapped adapter only ever sees positions in its own range.
     */
    private static class NestingRecyclerViewAdapter<VH extends ViewHolder> extends Adapter<VH> {
        Adapter<VH> mAdapter;
        private QDUIMarqueeRecyclerView mRecyclerView;

        NestingRecyclerViewAdapter(QDUIMarqueeRecyclerView qDUIMarqueeRecyclerView, Adapter<VH> adapter) {
            this.mAdapter = adapter;
            this.mRecyclerView = qDUIMarqueeRecyclerView;
        }

        private int generatePosition(int i) {
            AppMethodBeat.i(95270);
            if (getLoopEnable()) {
                i = getActualPosition(i);
            }
            AppMethodBeat.o(95270);
            return i;
        }

        /**
         * Folds a position into the real item range, so with 5 items position 12 becomes 2. An
         * empty adapter maps every position to 0.
         */
        private int getActualPosition(int i) {
            AppMethodBeat.i(95273);
            int itemCount = this.mAdapter.getItemCount();
            if (itemCount == 0) {
                AppMethodBeat.o(95273);
                return 0;
            }
            if (i >= itemCount) {
                i %= itemCount;
            }
            AppMethodBeat.o(95273);
            return i;
        }

        private boolean getLoopEnable() {
            AppMethodBeat.i(95275);
            boolean loopEnabled = this.mRecyclerView.loopEnabled;
            AppMethodBeat.o(95275);
            return loopEnabled;
        }

        /**
         * Integer.MAX_VALUE applies only when looping is on and the wrapped adapter has items;
         * otherwise the real count is reported.
         */
        public int getItemCount() {
            AppMethodBeat.i(95261);
            int itemCount = getLoopEnable() && this.mAdapter.getItemCount() > 0 ? Integer.MAX_VALUE : this.mAdapter.getItemCount();
            AppMethodBeat.o(95261);
            return itemCount;
        }

        public long getItemId(int i) {
            AppMethodBeat.i(95268);
            // Repeated copies of the same item share one id, because the id comes from the mapped
            // position.
            long itemId = this.mAdapter.getItemId(generatePosition(i));
            AppMethodBeat.o(95268);
            return itemId;
        }

        public int getItemViewType(int i) {
            AppMethodBeat.i(95263);
            int itemViewType = this.mAdapter.getItemViewType(generatePosition(i));
            AppMethodBeat.o(95263);
            return itemViewType;
        }

        public void onBindViewHolder(VH vh, int i) {
            AppMethodBeat.i(95253);
            this.mAdapter.onBindViewHolder(vh, generatePosition(i));
            AppMethodBeat.o(95253);
        }

        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(95240);
            VH onCreateViewHolder = this.mAdapter.onCreateViewHolder(viewGroup, i);
            AppMethodBeat.o(95240);
            return onCreateViewHolder;
        }

        /**
         * The observer is registered on both adapters, so notifications from the wrapped adapter
         * reach the RecyclerView directly, with that adapter's own positions and counts.
         */
        public void registerAdapterDataObserver(AdapterDataObserver adapterDataObserver) {
            AppMethodBeat.i(95244);
            super.registerAdapterDataObserver(adapterDataObserver);
            this.mAdapter.registerAdapterDataObserver(adapterDataObserver);
            AppMethodBeat.o(95244);
        }

        /**
         * Also applied to the wrapped adapter, so both report the same stable-id setting.
         */
        public void setHasStableIds(boolean hasStableIds) {
            AppMethodBeat.i(95256);
            super.setHasStableIds(hasStableIds);
            this.mAdapter.setHasStableIds(hasStableIds);
            AppMethodBeat.o(95256);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver adapterDataObserver) {
            AppMethodBeat.i(95246);
            super.unregisterAdapterDataObserver(adapterDataObserver);
            this.mAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            AppMethodBeat.o(95246);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    public QDUIMarqueeRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QDUIMarqueeRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @NonNull
    private NestingRecyclerViewAdapter wrapAdapter(Adapter adapter) {
        AppMethodBeat.i(124601);
        NestingRecyclerViewAdapter nestingRecyclerViewAdapter = new NestingRecyclerViewAdapter(this, adapter);
        AppMethodBeat.o(124601);
        return nestingRecyclerViewAdapter;
    }

    /**
     * Orientation 0 moves the list along y; any other value moves it along x.
     */
    private void scrollStep(Long l) throws Exception {
        AppMethodBeat.i(124607);
        if (this.orientation == 0) {
            smoothScrollBy(0, this.scrollOffset);
        } else {
            smoothScrollBy(this.scrollOffset, 0);
        }
        AppMethodBeat.o(124607);
    }

    public void start() {
        AppMethodBeat.i(124545);
        this.autoScrolling = true;
        scheduleScroll();
        AppMethodBeat.o(124545);
    }

    /**
     * Does nothing until start has run, or while the view is settling (scroll state 2).
     */
    public void scheduleScroll() {
        AppMethodBeat.i(124565);
        if (!this.autoScrolling) {
            AppMethodBeat.o(124565);
        } else if (getScrollState() == 2) {
            AppMethodBeat.o(124565);
        } else {
            // drop any running timer so only one ticks at a time
            if (this.disposable != null && !this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            // The step runs on the main thread, because smoothScrollBy must be called from the UI
            // thread.
            this.disposable = Observable.interval(this.interval, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> scrollStep(l));
            AppMethodBeat.o(124565);
        }
    }

    protected void onFinishInflate() {
        AppMethodBeat.i(124598);
        super.onFinishInflate();
        AppMethodBeat.o(124598);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(124579);
        // With touch disabled every event is intercepted, so child views never receive touches.
        if (!this.canTouch) {
            AppMethodBeat.o(124579);
            return true;
        }
        switch (motionEvent.getAction()) {
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. While auto-scrolling they are
            // intercepted, and onTouchEvent then consumes them.
            case 1:
            case 3:
                if (this.autoScrolling) {
                    AppMethodBeat.o(124579);
                    return true;
                }
                break;
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        AppMethodBeat.o(124579);
        return onInterceptTouchEvent;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(124593);
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change restarts the timer, because scheduleScroll disposes any running one first.
        scheduleScroll();
        AppMethodBeat.o(124593);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(124585);
        if (!this.canTouch) {
            AppMethodBeat.o(124585);
            return true;
        }
        switch (motionEvent.getAction()) {
            case 1:
            case 3:
                // The release goes to onRelease instead of the RecyclerView's own handling.
                if (this.autoScrolling) {
                    onRelease();
                    AppMethodBeat.o(124585);
                    return true;
                }
                break;
        }
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        AppMethodBeat.o(124585);
        return onTouchEvent;
    }

    public boolean performClick() {
        AppMethodBeat.i(124588);
        boolean performClick = super.performClick();
        AppMethodBeat.o(124588);
        return performClick;
    }

    /**
     * Wraps any non-null adapter, so getAdapter returns the wrapper rather than the adapter passed in.
     */
    public void setAdapter(Adapter adapter) {
        AppMethodBeat.i(124575);
        super.setAdapter(adapter == null ? null : wrapAdapter(adapter));
        AppMethodBeat.o(124575);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        AppMethodBeat.i(124556);
        this.loopEnabled = loopEnabled;
        // An adapter must already be set, since getAdapter is used directly. The notification
        // makes the view read the count again, switching between the real count and
        // Integer.MAX_VALUE.
        getAdapter().notifyDataSetChanged();
        scheduleScroll();
        AppMethodBeat.o(124556);
    }

    public void setOrientation(int i) {
        // 0 scrolls vertically and any other value horizontally, as applied in scrollStep.
        this.orientation = i;
    }

    public void setScrollOffset(@Px int i) {
        this.scrollOffset = i;
    }

    /**
     * Cancels the timer and any running scroll. autoScrolling stays true, so a later scheduleScroll, such as one
     * from onSizeChanged, starts it again.
     */
    public void stopScroll() {
        AppMethodBeat.i(124569);
        super.stopScroll();
        if (!(this.disposable == null || this.disposable.isDisposed())) {
            this.disposable.dispose();
            this.disposable = null;
        }
        AppMethodBeat.o(124569);
    }

    /**
     * The swapped-in adapter is wrapped too, so looping and position mapping keep working after a
     * swap.
     */
    public void swapAdapter(Adapter adapter, boolean z) {
        AppMethodBeat.i(124573);
        super.swapAdapter(wrapAdapter(adapter), z);
        AppMethodBeat.o(124573);
    }

    private void onRelease() {
    }
}
