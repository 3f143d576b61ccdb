package com.qd.ui.component.app_views.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are drawn through a Shimmer: while it runs, their alpha is the
 * shimmer's base alpha except under a band of highlight alpha that sweeps across once per pass.
 * When stopped the children are drawn as they are.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shimmer shimmer = new Shimmer.AlphaHighlightBuilder().build();
    private ValueAnimator animator;
    private float progress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Replaces the settings; a running shimmer restarts with them, and one set to auto start starts.
     */
    public ShimmerFrameLayout setShimmer(Shimmer newShimmer) {
        boolean wasRunning = isShimmerStarted();
        stopShimmer();
        shimmer = newShimmer == null ? new Shimmer.AlphaHighlightBuilder().build() : newShimmer;
        if (wasRunning || (shimmer.autoStart && isAttachedToWindow())) {
            startShimmer();
        }
        return this;
    }

    public void startShimmer() {
        if (isShimmerStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(shimmer.duration);
        animator.setStartDelay(shimmer.startDelay);
        animator.setRepeatCount(shimmer.repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        animator.start();
    }

    /**
     * The same as startShimmer.
     */
    public void d() {
        startShimmer();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        invalidate();
    }

    public boolean isShimmerStarted() {
        return animator != null && animator.isStarted();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shimmer.autoStart) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!isShimmerStarted() || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // The band is one view width wide and moves from fully left to fully right of the view.
        float left = -width + 2f * width * progress;
        int base = Color.argb(Math.round(shimmer.baseAlpha * 255), 0, 0, 0);
        int highlight = Color.argb(Math.round(shimmer.highlightAlpha * 255), 0, 0, 0);
        float edge = Math.min(0.5f, shimmer.dropoff / 2f);
        maskPaint.setShader(new LinearGradient(left, 0, left + width, 0,
                new int[]{base, highlight, highlight, base},
                new float[]{0f, edge, 1f - edge, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
