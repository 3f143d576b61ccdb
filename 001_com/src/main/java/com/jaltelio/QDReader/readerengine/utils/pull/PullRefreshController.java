package com.jaltelio.QDReader.readerengine.utils.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Pull past the ends of a scrolling view: once the view cannot scroll further, a drag moves the
 * whole view by a third of the finger's distance; on release it springs back. States are
 * {@link #STATE_IDLE}, {@link #STATE_DRAG_START} (pulled at the first item, offset positive),
 * {@link #STATE_DRAG_END} (pulled at the last item, offset negative) and
 * {@link #STATE_BOUNCE_BACK} (released, springing back).
 */
public class PullRefreshController implements View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START = 1;
    public static final int STATE_DRAG_END = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    private static final float DRAG_RATIO = 3.0F;
    private static final long BOUNCE_BACK_MILLIS = 300L;

    public interface OnStateChangeListener {
        void onStateChange(PullRefreshController controller, int oldState, int newState);
    }

    public interface OnOffsetChangeListener {
        void onOffsetChange(PullRefreshController controller, int state, float offset);
    }

    private final View view;
    private final boolean vertical;
    private OnStateChangeListener stateListener;
    private OnOffsetChangeListener offsetListener;
    private int state = STATE_IDLE;
    private float offset;
    private float lastPosition;
    private ValueAnimator bounceAnimator;

    PullRefreshController(View view, boolean vertical) {
        this.view = view;
        this.vertical = vertical;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setOnOffsetChangeListener(OnOffsetChangeListener listener) {
        this.offsetListener = listener;
    }

    public int getState() {
        return state;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPosition = position(event);
                return false;
            case MotionEvent.ACTION_MOVE: {
                float current = position(event);
                float delta = current - lastPosition;
                lastPosition = current;
                if (state != STATE_DRAG_START && state != STATE_DRAG_END) {
                    // A pull starts only at an end the view cannot scroll past.
                    if (delta > 0 && !canScroll(-1)) {
                        startDrag(STATE_DRAG_START);
                    } else if (delta < 0 && !canScroll(1)) {
                        startDrag(STATE_DRAG_END);
                    } else {
                        return false;
                    }
                }
                offset += delta / DRAG_RATIO;
                if ((state == STATE_DRAG_START && offset <= 0) || (state == STATE_DRAG_END && offset >= 0)) {
                    // Pushed back to the rest position: the view scrolls normally again.
                    applyOffset(0);
                    setState(STATE_IDLE);
                    return false;
                }
                applyOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAG_START || state == STATE_DRAG_END) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(int dragState) {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        offset = vertical ? view.getTranslationY() : view.getTranslationX();
        setState(dragState);
    }

    private void bounceBack() {
        setState(STATE_BOUNCE_BACK);
        bounceAnimator = ValueAnimator.ofFloat(offset, 0);
        bounceAnimator.setDuration(BOUNCE_BACK_MILLIS);
        bounceAnimator.setInterpolator(new DecelerateInterpolator());
        bounceAnimator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bounceAnimator = null;
                if (!cancelled) {
                    setState(STATE_IDLE);
                }
            }
        });
        bounceAnimator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        if (vertical) {
            view.setTranslationY(value);
        } else {
            view.setTranslationX(value);
        }
        if (offsetListener != null) {
            offsetListener.onOffsetChange(this, state, value);
        }
    }

    private void setState(int newState) {
        if (newState == state) {
            return;
        }
        int oldState = state;
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(this, oldState, newState);
        }
    }

    private float position(MotionEvent event) {
        return vertical ? event.getY() : event.getX();
    }

    private boolean canScroll(int direction) {
        return vertical ? view.canScrollVertically(direction) : view.canScrollHorizontally(direction);
    }
}
