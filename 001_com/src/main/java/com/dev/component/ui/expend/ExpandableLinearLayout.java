package com.dev.component.ui.expend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that is either collapsed (0 high) or expanded (to the height given by
 * setExpandState). expand() and collapse() animate between the two and report each step to the
 * listener; setExpandState sets the state and height at once, without telling the listener.
 */
public class ExpandableLinearLayout extends LinearLayout {
    private static final long DURATION = 300;
    private static final int COLLAPSE_HEIGHT = 0;

    private ExpandStateListener listener;
    private boolean expanded;
    private int expandHeight;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandState(boolean expanded, int expandHeight) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        this.expanded = expanded;
        this.expandHeight = expandHeight;
        setHeight(expanded ? expandHeight : COLLAPSE_HEIGHT);
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    private void animateTo(boolean expand) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        expanded = expand;
        ViewGroup.LayoutParams lp = getLayoutParams();
        int from = lp != null && lp.height >= 0 ? lp.height : getHeight();
        int to = expand ? expandHeight : COLLAPSE_HEIGHT;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            setHeight(height);
            if (listener != null) {
                listener.onHeightChanged(height, COLLAPSE_HEIGHT, expandHeight);
                listener.onExpandHeightChanged(height - COLLAPSE_HEIGHT);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (lp.height == height) {
            return;
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }
}
