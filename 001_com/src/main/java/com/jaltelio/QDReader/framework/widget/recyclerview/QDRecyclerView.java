/*
 * A RecyclerView that can ignore all touches and can stay pinned to its last item when its bounds
 * change. onMeasure records whether the last item is visible; onLayout compares the new bottom
 * edge with the previous one and, when lock-in-last is on and the last item was visible, posts a
 * scroll back to the end. Both steps use the layout manager reference kept by setLayoutManager.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.helper.WeakHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDRecyclerView extends QDBaseRecyclerView {
    /**
     * Holds the bottom coordinate b from the previous onLayout, not a height.
     */
    private int lastHeight;
    private RecyclerView.LayoutManager layoutManager;
    private boolean lockInLast;
    /**
     * Recomputed on every measure and cleared when a scroll is posted, so each measure pass leads
     * to at most one scroll.
     */
    private boolean scrollToEndPending;
    private WeakHandler helper;
    private boolean enabled;

    public QDRecyclerView(Context context) {
        super(context);
        AppMethodBeat.i(129548);
        this.helper = new WeakHandler(null);
        this.lockInLast = false;

        this.enabled = true;
        AppMethodBeat.o(129548);
    }

    public QDRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(129552);
        this.helper = new WeakHandler(null);
        this.lockInLast = false;

        this.enabled = true;
        AppMethodBeat.o(129552);
    }

    public QDRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(129556);
        this.helper = new WeakHandler(null);
        this.lockInLast = false;

        this.enabled = true;
        AppMethodBeat.o(129556);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        AppMethodBeat.i(129563);
        super.onMeasure(widthSpec, heightSpec);
        // Only a LinearLayoutManager can set the flag, so with any other manager no scroll is ever
        // posted. With 20 items and item 19 visible the flag is true; an empty list compares -1
        // with -1 and also sets it.
        if (this.layoutManager instanceof LinearLayoutManager) {
            this.scrollToEndPending = ((LinearLayoutManager) this.layoutManager)
                    .findLastVisibleItemPosition() == this.layoutManager.getItemCount() - 1;
        }
        AppMethodBeat.o(129563);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(129568);
        super.onLayout(changed, l, t, r, b);
        // Example: the bottom edge moves from 1800 to 1100 when the window shrinks; with
        // lockInLast on and the last item visible before, the last position is scrolled into view
        // through helper.post instead of inside onLayout.
        if (this.lockInLast && (b != this.lastHeight) && this.scrollToEndPending) {
            this.scrollToEndPending = false;
            this.helper.post(new Runnable() {
                public void run() {
                    AppMethodBeat.i(120173);
                    layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
                    AppMethodBeat.o(120173);
                }
            });
        }
        this.lastHeight = b;
        AppMethodBeat.o(129568);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AppMethodBeat.i(129574);
        // Returning true while disabled consumes every touch event, so neither this list nor its
        // children handle it.
        if (!this.enabled) {
            AppMethodBeat.o(129574);
            return true;
        }
        boolean handled = super.dispatchTouchEvent(event);
        AppMethodBeat.o(129574);
        return handled;
    }

    public void setIsEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setLockInLast(boolean lockInLast) {
        this.lockInLast = lockInLast;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        AppMethodBeat.i(129571);
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layout;
        } else {
            this.layoutManager = layout;
        }
        AppMethodBeat.o(129571);
    }
}
