/*
 * Stacks a short top view above a full-screen bottom view and moves both vertically, so dragging
 * the page down can close the current activity. onMeasure sizes the two children from the display
 * height, and onLayout places them at topOffset and bottomOffset. onTouchEvent and a
 * GestureDetector change those offsets. On release or fling, settleOrExit either finishes the
 * activity or starts two Scrollers, and computeScroll applies them frame by frame until both
 * children reach the expanded position. The context must be an Activity.
 */
package com.dev.component.ui.other;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下滑动关闭当前页面
 */
public class VerticalSliderLayout extends ViewGroup {
    private View topView, bottomView;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int screenHeight, topViewHeight;
    /**
     * Y positions of each child's top edge; expanded means topOffset is -topViewHeight and
     * bottomOffset is 0.
     */
    private int topOffset, bottomOffset;
    /**
     * Set by onFling; when true, ACTION_UP skips its position-based settle so the fling's decision
     * stands.
     */
    private boolean flinging;
    private float lastTouchY;
    public GestureDetector gestureDetector;
    private Activity activity;
    private Scroller topScroller, bottomScroller;
    private CloseCallback closeCallback;
    /**
     * 显示一小部分顶部透明布局
     */
    private float transparentRatio = 0.15f;

    public interface CloseCallback {
        void onClose();
    }

    public VerticalSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VerticalSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        // Throws ClassCastException for a non-Activity context; the activity supplies display
        // metrics and is finished on exit.
        activity = (Activity) context;
        bottomScroller = new Scroller(context);
        topScroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public void computeScroll() {
        // Both scrollers are started together with the same 800 ms duration, so offsets update
        // only while both are still running.
        if (bottomScroller.computeScrollOffset() && topScroller.computeScrollOffset()) {
            bottomOffset = bottomScroller.getCurrY();
            topOffset = topScroller.getCurrY();
            invalidate();
            requestLayout();
            // With screenHeight 2000 the callback fires at bottomOffset 1800 or more, once for
            // every animation frame that qualifies.
            if (bottomOffset >= screenHeight * 0.9) {
                if (null != closeCallback) {
                    closeCallback.onClose();
                }
            }
        }
    }

    public boolean isExpanded() {
        return bottomOffset <= 0;
    }

    /**
     * Keeps both offsets between the expanded position and fully pushed down (bottom at topHeight
     * + screenHeight, top at screenHeight); each bound resets both offsets together so the
     * children stay in step.
     */
    private void clampOffsets() {
        if (bottomOffset < 0 || topOffset < 0 - topViewHeight) {
            topOffset = -topViewHeight;
            bottomOffset = 0;
        }
        if (bottomOffset > topView.getMeasuredHeight() + screenHeight || topOffset > screenHeight) {
            bottomOffset = topView.getMeasuredHeight() + screenHeight;
            topOffset = screenHeight;
        }
    }

    private void findChildViews() {
        // Called from both onMeasure and onLayout, so a wrong child count fails on the first pass.
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("child num must be two");
        }
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    public boolean handleGestureTouch(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * @param direction 0 finish to Activity, 1 expand
     */
    public void settleOrExit(int direction) {
        int finalTopOffset, finalBottomOffset;
        switch (direction) {
            // Direction 0 finishes at once with no animation, 1 animates to expanded, and any
            // other value does nothing.
            case 0:
                activity.finish();
                break;
            case 1:
                // Deltas are chosen so the scroll ends at -topViewHeight and 0; for topViewHeight
                // 300 and topOffset 0 the top view moves by -300.
                finalTopOffset = 0 - topViewHeight - topOffset;
                finalBottomOffset = 0 - bottomOffset;
                topScroller.startScroll(0, topOffset, 0, finalTopOffset, 800);
                bottomScroller.startScroll(0, bottomOffset, 0, finalBottomOffset, 800);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildViews();
        // bottomOffset == topViewHeight and topOffset == 0 at beginning
        if (topViewHeight == 0) {
            topViewHeight = topView.getMeasuredHeight();
            bottomOffset = topViewHeight;
        }
        topView.layout(0, topOffset, r - l, topOffset + topView.getMeasuredHeight());
        bottomView.layout(0, bottomOffset, r - l, bottomOffset + bottomView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildViews();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // measureChild reads these params, so the top height becomes transparentRatio times the
        // screen height, e.g. 0.15 × 2000 = 300.
        topView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (transparentRatio * screenHeight)));
        bottomView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight));
        measureChild(topView, widthMeasureSpec, heightMeasureSpec);
        measureChild(bottomView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!flinging) {
                    // Without a fling, a release at or above the starting position expands; with
                    // topViewHeight 300, a bottom edge dragged to 450 finishes.
                    settleOrExit(bottomOffset <= topViewHeight ? 1 : 0);
                }
                invalidate();
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_DOWN:
                bottomScroller.abortAnimation();
                topScroller.abortAnimation();
                flinging = false;
                lastTouchY = event.getY();
                // Claiming ACTION_DOWN makes MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float currTouchY = event.getY();
                int bottomTop = bottomView.getTop();
                int topTop = topView.getTop();
                float offset = currTouchY - lastTouchY;
                // Only touches below the bottom view's top edge drag, and the new offsets come
                // from the children's current tops plus the delta.
                if (currTouchY > bottomTop) {
                    // damp downward drag when the bottom view is near the top
                    if (bottomTop <= 80 && offset > 0) {
                        offset *= 0.3f;
                    }
                    bottomOffset = (int) (bottomTop + offset);
                    topOffset = (int) (topTop + offset);
                    clampOffsets();
                    // Updated only when a move is applied, so touches above the bottom view add
                    // their distance to the next applied delta.
                    lastTouchY = currTouchY;
                    requestLayout();
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    public void setCallBack(CloseCallback cb) {
        closeCallback = cb;
    }

    public void setTransparentRatio(float ratio) {
        // Read on each onMeasure, though topViewHeight keeps the value from the first layout.
        transparentRatio = ratio;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Threshold is in pixels per second; a fast downward fling finishes the activity and a
            // fast upward one expands.
            flinging = Math.abs(velocityY) >= 6000;
            if (flinging) {
                settleOrExit(velocityY > 0 ? 0 : 1);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Repeats the computeScroll update whenever a scroll gesture arrives while both
            // scrollers are running.
            if (bottomScroller.computeScrollOffset() && topScroller.computeScrollOffset()) {
                bottomOffset = bottomScroller.getCurrY();
                topOffset = topScroller.getCurrY();
                invalidate();
                requestLayout();
                if (bottomOffset >= screenHeight * 0.9) {
                    if (null != closeCallback) {
                        closeCallback.onClose();
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
