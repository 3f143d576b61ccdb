package com.qd.ui.component.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * A tiled image view that can be dragged away. While the image is at its minimum scale (fully in
 * view), a one-finger drag that starts mostly vertical is not panned but reported to the gesture
 * listener, as the distance moved since the last report (in px); lifting the finger after such a
 * drag reports onRelease. All other touches zoom and pan as usual.
 */
public class QDSubsamplingScaleImageView extends SubsamplingScaleImageView {

    public interface GestureListener {
        void onDrag(float x, float y);

        void onRelease();
    }

    private GestureListener gestureListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public QDSubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public QDSubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener == null || !isReady()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                if (!dragging && event.getPointerCount() == 1 && getScale() <= getMinScale()) {
                    float totalX = x - downX;
                    float totalY = y - downY;
                    if (Math.abs(totalY) > touchSlop && Math.abs(totalY) > Math.abs(totalX)) {
                        dragging = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (dragging) {
                    gestureListener.onDrag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    return true;
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    gestureListener.onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
