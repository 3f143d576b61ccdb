package com.qd.ui.component.widget.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that opens from and closes to a thumbnail's place on screen. animateFrom gives
 * that place (size and window position); startEnterAnimation grows the view from it to its own
 * bounds and then reports STATUS_ENTERED, startExitAnimation shrinks it back and then reports
 * STATUS_EXITED. Without a place the view simply fades in or out. The maximum scale is kept for
 * the ImageAttacher that zooms the image.
 */
public class SmoothPhotoView extends AppCompatImageView {
    public static final int STATUS_ENTERED = 1;
    public static final int STATUS_EXITED = 2;
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransform(int status);
    }

    private OnTransformListener transformListener;
    private float maximumScale = 3f;
    private boolean hasOrigin;
    private int originWidth;
    private int originHeight;
    private int originLeft;
    private int originTop;
    private ValueAnimator animator;

    public SmoothPhotoView(Context context) {
        super(context);
    }

    public SmoothPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    /**
     * The thumbnail the view opens from and closes to: its size and its top-left corner in window
     * coordinates.
     */
    public void animateFrom(int width, int height, int left, int top) {
        originWidth = width;
        originHeight = height;
        originLeft = left;
        originTop = top;
        hasOrigin = width > 0 && height > 0;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startEnterAnimation() {
        run(0f, 1f, STATUS_ENTERED);
    }

    public void startExitAnimation() {
        run(1f, 0f, STATUS_EXITED);
    }

    /**
     * progress 0 is the thumbnail, 1 the view's own bounds. The view is laid out by then, so the
     * place is worked out against its position in the window.
     */
    private void run(float from, float to, final int status) {
        if (isAnimating()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> apply((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) {
                    transformListener.onTransform(status);
                }
            }
        });
        post(() -> animator.start());
    }

    private void apply(float progress) {
        int width = getWidth();
        int height = getHeight();
        if (!hasOrigin || width == 0 || height == 0) {
            setAlpha(progress);
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        float currentLeft = location[0] - getTranslationX();
        float currentTop = location[1] - getTranslationY();
        float startScaleX = (float) originWidth / width;
        float startScaleY = (float) originHeight / height;
        setPivotX(0);
        setPivotY(0);
        setScaleX(startScaleX + (1f - startScaleX) * progress);
        setScaleY(startScaleY + (1f - startScaleY) * progress);
        setTranslationX((originLeft - currentLeft) * (1f - progress));
        setTranslationY((originTop - currentTop) * (1f - progress));
    }
}
