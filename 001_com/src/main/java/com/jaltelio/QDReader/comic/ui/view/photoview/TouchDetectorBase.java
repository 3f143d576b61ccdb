package com.jaltelio.QDReader.comic.ui.view.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Follows one pointer over a PhotoView and reports its drags. A move counts as a drag once the
 * pointer has travelled the touch slop from where it went down; from then on every move is
 * reported with its distance from the last one. Subclasses say which pointer is followed
 * (getActiveX/getActiveY) and may move lastTouchX/lastTouchY when that pointer changes.
 */
abstract class TouchDetectorBase {

    /**
     * Told of each step of a drag, in view pixels.
     */
    interface OnDragListener {
        void onDrag(float dx, float dy);
    }

    float lastTouchX;
    float lastTouchY;
    private final float touchSlop;
    private boolean dragging;
    private OnDragListener listener;

    TouchDetectorBase(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    abstract float getActiveX(MotionEvent ev);

    abstract float getActiveY(MotionEvent ev);

    final void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    final boolean isDragging() {
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    if (listener != null) {
                        listener.onDrag(dx, dy);
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
