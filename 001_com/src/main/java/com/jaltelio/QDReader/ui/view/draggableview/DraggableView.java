package com.jaltelio.QDReader.ui.view.draggableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Full-screen layout holding a panel (the drag target, found by id) that the user can drag away:
 * down while the panel's list is at its top, or to the right while its pager shows the leftmost
 * page. Released past a third of the panel (or flung), the panel slides out and the listener's
 * onDragCancel runs (closed); released earlier it springs back and onDragEnd runs. onDragReset
 * runs when a pull begins, and onDragStart when a touch starts outside the panel, on the mask.
 */
public class DraggableView extends FrameLayout {

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_RIGHT = 2;

    private int mTargetId = View.NO_ID;
    private View mTarget;
    private DragCallback mCallback;
    private boolean mScrollToTop = true;
    private boolean mScrollToLeft;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private int mDirection = DIRECTION_NONE;
    private boolean mAnimating;
    private VelocityTracker mVelocityTracker;
    private final Rect mTargetRect = new Rect();

    public DraggableView(Context context) {
        super(context);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the touch thresholds; call once after the layout is inflated.
     */
    public void setup() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        this.mTouchSlop = configuration.getScaledTouchSlop();
        this.mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * The id of the child panel that is dragged. Without one, the first child is dragged.
     */
    public void setDragTargetId(int id) {
        this.mTargetId = id;
        this.mTarget = null;
    }

    public void setDraggableListener(DragCallback callback) {
        this.mCallback = callback;
    }

    /** Whether the panel's list is scrolled to its top, so a downward drag moves the panel. */
    public void setScrollToTop(boolean scrollToTop) {
        this.mScrollToTop = scrollToTop;
    }

    /** Whether the panel's pager shows its leftmost page, so a rightward drag moves the panel. */
    public void setScrollToLeft(boolean scrollToLeft) {
        this.mScrollToLeft = scrollToLeft;
    }

    private View getTarget() {
        if (this.mTarget == null) {
            this.mTarget = this.mTargetId != View.NO_ID ? findViewById(this.mTargetId) : null;
            if (this.mTarget == null && getChildCount() > 0) {
                this.mTarget = getChildAt(0);
            }
        }
        return this.mTarget;
    }

    private boolean isInTarget(View target, float x, float y) {
        target.getHitRect(this.mTargetRect);
        View parent = (View) target.getParent();
        // The hit rect is in the parent's coordinates; walk up to this layout.
        while (parent != null && parent != this) {
            this.mTargetRect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return this.mTargetRect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || this.mAnimating) {
            return super.onInterceptTouchEvent(ev);
        }
        if (this.mTouchSlop == 0) {
            setup();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mDownX = ev.getX();
                this.mDownY = ev.getY();
                this.mDirection = DIRECTION_NONE;
                if (!isInTarget(target, ev.getX(), ev.getY())) {
                    if (this.mCallback != null) {
                        this.mCallback.onDragStart();
                    }
                    return true;
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - this.mDownX;
                float dy = ev.getY() - this.mDownY;
                if (this.mScrollToTop && dy > this.mTouchSlop && dy > Math.abs(dx)) {
                    this.mDirection = DIRECTION_DOWN;
                } else if (this.mScrollToLeft && dx > this.mTouchSlop && dx > Math.abs(dy)) {
                    this.mDirection = DIRECTION_RIGHT;
                }
                if (this.mDirection != DIRECTION_NONE) {
                    trackVelocity(ev, false);
                    if (this.mCallback != null) {
                        this.mCallback.onDragReset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || this.mDirection == DIRECTION_NONE || this.mAnimating) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev, false);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (this.mDirection == DIRECTION_DOWN) {
                    target.setTranslationY(Math.max(0f, ev.getY() - this.mDownY));
                } else {
                    target.setTranslationX(Math.max(0f, ev.getX() - this.mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mVelocityTracker.computeCurrentVelocity(1000);
                boolean down = this.mDirection == DIRECTION_DOWN;
                float offset = down ? target.getTranslationY() : target.getTranslationX();
                float size = down ? target.getHeight() : target.getWidth();
                float velocity = down ? this.mVelocityTracker.getYVelocity() : this.mVelocityTracker.getXVelocity();
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (offset > size / 3f || velocity > this.mMinFlingVelocity);
                settle(target, down, close ? size : 0f, close);
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
                this.mDirection = DIRECTION_NONE;
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            this.mVelocityTracker.clear();
        }
        this.mVelocityTracker.addMovement(ev);
    }

    private void settle(View target, boolean vertical, float to, boolean close) {
        this.mAnimating = true;
        (vertical ? target.animate().translationY(to) : target.animate().translationX(to))
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        target.animate().setListener(null);
                        DraggableView.this.mAnimating = false;
                        if (DraggableView.this.mCallback != null) {
                            if (close) {
                                DraggableView.this.mCallback.onDragCancel();
                            } else {
                                DraggableView.this.mCallback.onDragEnd();
                            }
                        }
                    }
                })
                .start();
    }
}
