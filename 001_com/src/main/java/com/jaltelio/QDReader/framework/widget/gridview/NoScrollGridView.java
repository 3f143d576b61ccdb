/*
 * Grid view that consumes every move event itself instead of dispatching it, so drags never reach
 * the grid's scrolling or its children, while down, up and other events are handled as usual.
 */
package com.jaltelio.QDReader.framework.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NoScrollGridView extends QDGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Returning true for a move reports it as handled, and skipping super keeps the grid and its
     * items from ever seeing it; taps still work because down and up go through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(76905);
        // Move events are swallowed so the grid itself never scrolls
        boolean result = ev.getAction() == MotionEvent.ACTION_MOVE
                || super.dispatchTouchEvent(ev);
        AppMethodBeat.o(76905);
        return result;
    }
}
