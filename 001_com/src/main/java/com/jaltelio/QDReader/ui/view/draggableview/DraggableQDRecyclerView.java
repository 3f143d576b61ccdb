/*
 * Refresh layout that reports scrolling of its inner RecyclerView to a ScrollPositionListener.
 * setOnScrollListener stores the listener in a field and attaches a RecyclerView scroll listener
 * that, on each scroll event, first reports whether the list is at its top and then reports the
 * vertical distance moved.
 */
package com.jaltelio.QDReader.ui.view.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 可拖拽的 RecyclerView
 */

public class DraggableQDRecyclerView extends QDSuperRefreshLayout {
    /**
     * Set only by setOnScrollListener and read on each scroll event by the attached RecyclerView
     * listener.
     */
    private ScrollPositionListener scrollListener;
    /**
     * Kept so the next setOnScrollListener call can detach it.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener;
    public DraggableQDRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matrix trace markers; each method's enter and exit calls use the same id.
        AppMethodBeat.i(11401);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
        AppMethodBeat.o(11401);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(11416);
        super.onScrollChanged(l, t, oldl, oldt);
        AppMethodBeat.o(11416);
    }


    public void setOnScrollListener(ScrollPositionListener listener){
        AppMethodBeat.i(11407);
        this.scrollListener = listener;
        // Each call removes the scroll listener added by the previous call before adding a new
        // one. It reads this field, so it forwards to the latest listener, and each scroll fires
        // the callbacks once.
        if (recyclerScrollListener != null) {
            getQDRecycleView().removeOnScrollListener(recyclerScrollListener);
        }
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(11411);
                super.onScrolled(recyclerView, dx, dy);
                // 无法再向上滚动即已到顶部
                boolean toTop = !recyclerView.canScrollVertically(-1);
                Log.d("xys", "onScrolled: " + toTop);
                // The top state is sent on every scroll event, not only when it changes, so the
                // listener may get the same value many times.
                if (toTop) {
                    scrollListener.onAtTopChanged(true);
                } else{
                    scrollListener.onAtTopChanged(false);

                }
                // dy is positive when the list moves toward its end. For example, scrolling up by
                // 30 pixels sends -30.
                scrollListener.onScrolledBy(dy);
                AppMethodBeat.o(11411);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(11405);
                super.onScrollStateChanged(recyclerView, newState);
                AppMethodBeat.o(11405);
            }
        };
        getQDRecycleView().addOnScrollListener(recyclerScrollListener);
        AppMethodBeat.o(11407);
    }


    /**
     * Receives the top state and the vertical distance from each scroll event of the inner
     * RecyclerView.
     */
    public interface ScrollPositionListener {
        void onAtTopChanged(boolean atTop);
        void onScrolledBy(int deltaY);
    }

}
