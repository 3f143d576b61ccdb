/*
 * Grid view for nesting inside other scrolling content. It measures against an unbounded height
 * and can report touches that miss every item. The height spec from the parent is replaced during
 * measuring. If a listener is set, a touch whose point maps to no item still runs the normal grid
 * handling, and the listener then decides the result.
 */
package com.jaltelio.QDReader.framework.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDNestedGridView extends QDGridView {
    public QDNestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDNestedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(116539);
        // The incoming height spec is ignored and replaced by an AT_MOST spec that is large but
        // still fits the spec's size bits, so the grid's height is not capped by the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        AppMethodBeat.o(116539);
        
    }

    /**
     * While this is null, onTouchEvent behaves exactly like the base grid.
     */
    private OnTouchInvalidPositionListener touchInvalidListener;

    public interface OnTouchInvalidPositionListener {
        /**
         * Receives the masked action of a touch that lands outside every item, together with this
         * grid. Its return value becomes the result of onTouchEvent.
         */
        boolean onInvalidPositionTouch(int e, View parent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(116565);
        if (this.touchInvalidListener == null) {
            boolean onTouchEvent = super.onTouchEvent(event);
            AppMethodBeat.o(116565);
            return onTouchEvent;
        } else if (!isEnabled()) {
            boolean clickable = isClickable() || isLongClickable();
            AppMethodBeat.o(116565);
            return clickable;
        } else if (pointToPosition((int) event.getX(), (int) event.getY()) == -1) {
            super.onTouchEvent(event);
            boolean onInvalidPositionTouch = this.touchInvalidListener.onInvalidPositionTouch(event.getActionMasked(), this);
            AppMethodBeat.o(116565);
            return onInvalidPositionTouch;
        } else {
            boolean onTouchEvent1 = super.onTouchEvent(event);
            AppMethodBeat.o(116565);
            return onTouchEvent1;
        }
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.touchInvalidListener = listener;
    }
}
