package com.jaltelio.QDReader.framework.widget.basement;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A page with a basement: the first child fills the layout, the second waits below it. Pulled
 * up past the end of the first child, the layout slides down to the basement; pulled down at the
 * top of the basement, it slides back. A pull of a fifth of the height or more switches, a
 * shorter one springs back. While the basement is disabled the first child stays alone.
 */
public class ScrollBasementLayout extends ViewGroup {

    /** The child on screen. */
    public enum CurrentTargetIndex {
        FRONT, BASEMENT
    }

    /** Told each time the layout settles on the other child. */
    public interface OnSlideDetailsListener {
        void onSlideDetails(CurrentTargetIndex currentTargetIndex);
    }

    private static final float SWITCH_FRACTION = 0.2f;
    private static final long ANIMATION_MILLIS = 300L;

    private final int touchSlop;
    private CurrentTargetIndex current = CurrentTargetIndex.FRONT;
    private OnSlideDetailsListener listener;
    private boolean basementEnable = true;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public ScrollBasementLayout(Context context) {
        this(context, null);
    }

    public ScrollBasementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /** Off: the basement cannot be reached, and a layout showing it goes back to the front. */
    public void setBasementEnable(boolean enable) {
        this.basementEnable = enable;
        if (!enable && current == CurrentTargetIndex.BASEMENT) {
            settle(CurrentTargetIndex.FRONT);
        }
    }

    public CurrentTargetIndex getCurrentTargetIndex() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        scrollTo(0, current == CurrentTargetIndex.BASEMENT ? height : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!basementEnable || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (current == CurrentTargetIndex.FRONT && dy < -touchSlop && !canScroll(getChildAt(0), 1)) {
                    dragging = true;
                } else if (current == CurrentTargetIndex.BASEMENT && dy > touchSlop && !canScroll(getChildAt(1), -1)) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                int target = getScrollY() - Math.round(y - lastY);
                scrollTo(0, Math.max(0, Math.min(height, target)));
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                int moved = current == CurrentTargetIndex.FRONT ? getScrollY() : height - getScrollY();
                boolean switchOver = moved >= height * SWITCH_FRACTION;
                if (current == CurrentTargetIndex.FRONT) {
                    settle(switchOver ? CurrentTargetIndex.BASEMENT : CurrentTargetIndex.FRONT);
                } else {
                    settle(switchOver ? CurrentTargetIndex.FRONT : CurrentTargetIndex.BASEMENT);
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** Slides to the given child; the listener hears of it when the child changed. */
    private void settle(final CurrentTargetIndex target) {
        if (animator != null) {
            animator.cancel();
        }
        int end = target == CurrentTargetIndex.BASEMENT ? getHeight() : 0;
        animator = ValueAnimator.ofInt(getScrollY(), end);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        animator.start();
        if (target != current) {
            current = target;
            if (listener != null) {
                listener.onSlideDetails(target);
            }
        }
    }

    /** Whether the view, or a view inside it, can still scroll in the direction (1 down, -1 up). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
