package com.jaltelio.QDReader.swipeback.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it off to the right from the left edge.
 * Past the threshold the content slides out and the activity finishes. While the content moves,
 * the activity underneath (the parent activity) is shifted along with it and a scrim is drawn
 * over the uncovered part, once the window has become translucent.
 */
public class SwipeBackLayout extends FrameLayout implements TranslucentCallback {

    /**
     * The share of the width that a release must pass to finish the activity.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    /**
     * Width of the edge strip that starts a drag, in dp.
     */
    private static final int EDGE_SIZE_DP = 20;

    /**
     * How far the parent activity starts out shifted left, as a share of the width.
     */
    private static final float PARENT_OFFSET_RATIO = 0.3f;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private WeakReference<Activity> mParentActivityRef;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private boolean mTranslucent;
    private boolean mSwipeFinished;
    private boolean mOverThresholdReported;
    private float mScrollPercent;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        mDragHelper.setEdgeSize((int) (EDGE_SIZE_DP * density + 0.5f));
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setWillNotDraw(false);
    }

    /**
     * The activity underneath, shifted along with the drag; null when there is none.
     */
    public void setparentActivity(WeakReference<Activity> parentActivityRef) {
        mParentActivityRef = parentActivityRef;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * One of ViewDragHelper's states: 0 idle, 1 dragging, 2 settling.
     */
    public int getViewDragState() {
        return mDragHelper.getViewDragState();
    }

    /**
     * True once the content has left the screen and the activity has been told to finish.
     */
    public boolean isSwipeFinished() {
        return mSwipeFinished;
    }

    @Override
    public void onTranslucentComplete(boolean translucent) {
        mTranslucent = translucent;
        invalidate();
    }

    /**
     * Moves the decor view's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        if (background != 0 && decorChild.getBackground() == null) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentView = decorChild;
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Slides the content out to the right; the activity finishes when it has left the screen.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSwipeFinished = true;
                mActivity.finish();
            }
            return;
        }
        int left = mContentView.getWidth() + 1;
        mOverThresholdReported = true;
        mDragHelper.smoothSlideViewTo(mContentView, left, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper loses track of pointers that went down before it saw them.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            int width = mContentView.getMeasuredWidth();
            int height = mContentView.getMeasuredHeight();
            mContentView.layout(mContentLeft, 0, mContentLeft + width, height);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mContentView) {
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mTranslucent && mScrollPercent > 0
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void moveParent(int left) {
        Activity parent = mParentActivityRef != null ? mParentActivityRef.get() : null;
        if (parent == null || parent.getWindow() == null) {
            return;
        }
        View parentDecor = parent.getWindow().getDecorView();
        int width = getWidth();
        if (left <= 0 || width == 0) {
            parentDecor.setTranslationX(0);
        } else {
            parentDecor.setTranslationX(-width * PARENT_OFFSET_RATIO * (1 - (float) left / width));
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edgeTouched = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched && view == mContentView) {
                mOverThresholdReported = false;
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouched();
                }
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            int width = mContentView.getWidth();
            mScrollPercent = width == 0 ? 0 : Math.abs((float) left / width);
            moveParent(left);
            invalidate();
            for (SwipeListener listener : mListeners) {
                listener.onScrolled(left, mScrollPercent);
            }
            if (!mOverThresholdReported && mScrollPercent >= DEFAULT_SCROLL_THRESHOLD) {
                mOverThresholdReported = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold(mScrollPercent, left);
                }
            }
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mSwipeFinished = true;
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD) ? width + 1 : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChanged(state);
            }
            if (state == ViewDragHelper.STATE_IDLE && mContentLeft == 0) {
                moveParent(0);
            }
        }
    }

    /**
     * Told how a swipe goes: drag state changes, every move, the edge touch that starts it and the
     * moment it first passes the finishing threshold.
     */
    public interface SwipeListener {
        /**
         * @param state one of ViewDragHelper's states: 0 idle, 1 dragging, 2 settling
         */
        void onScrollStateChanged(int state);

        /**
         * @param position    the content's left edge, in pixels
         * @param dragoffset  that position as a share of the width, 0 to 1
         */
        void onScrolled(int position, float dragoffset);

        void onEdgeTouched();

        void onScrollOverThreshold(float draggedboundry, int position);
    }
}
