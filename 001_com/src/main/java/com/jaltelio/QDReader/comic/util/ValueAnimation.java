package com.jaltelio.QDReader.comic.util;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * An Animation that runs a number from {@code from} to {@code to} and hands each frame's value to
 * its listener, which moves the view itself. It can be paused and resumed where it stopped.
 */
public class ValueAnimation<T extends Number> extends Animation {

    /**
     * Called on every frame with the interpolated time (0..1) and the value reached at it.
     */
    public interface AnimationUpdateListener<T extends Number> {
        void onAnimationUpdate(ValueAnimation<T> animation, float time, T value, Transformation trans);
    }

    private final T from;
    private final T to;
    private final AnimationUpdateListener<T> listener;

    private boolean paused;
    private long pausedAt = -1;
    private long elapsedAtPause;

    public ValueAnimation(T from, T to, AnimationUpdateListener<T> listener) {
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.onAnimationUpdate(this, interpolatedTime, valueAt(interpolatedTime), t);
        }
    }

    @SuppressWarnings("unchecked")
    private T valueAt(float time) {
        if (from instanceof Integer) {
            int start = from.intValue();
            return (T) Integer.valueOf(start + Math.round((to.intValue() - start) * time));
        }
        if (from instanceof Long) {
            long start = from.longValue();
            return (T) Long.valueOf(start + Math.round((to.longValue() - start) * (double) time));
        }
        if (from instanceof Double) {
            double start = from.doubleValue();
            return (T) Double.valueOf(start + (to.doubleValue() - start) * time);
        }
        float start = from.floatValue();
        return (T) Float.valueOf(start + (to.floatValue() - start) * time);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (paused) {
            // While paused no frame is applied; the animation stays alive so it can be resumed.
            if (pausedAt < 0) {
                pausedAt = currentTime;
            }
            return true;
        }
        if (pausedAt >= 0 && getStartTime() >= 0) {
            // Moves the start forward by the paused span, so the value goes on from where it was.
            setStartTime(getStartTime() + (currentTime - pausedAt));
        }
        pausedAt = -1;
        return super.getTransformation(currentTime, outTransformation);
    }

    @Override
    public void setStartTime(long startTimeMillis) {
        super.setStartTime(startTimeMillis);
        // A start time set from outside (see setElapsedAtPause) already places the animation, so the
        // paused span counts only from here.
        if (pausedAt >= 0) {
            pausedAt = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getElapsedAtPause() {
        return elapsedAtPause;
    }

    public void setElapsedAtPause(long elapsedAtPause) {
        this.elapsedAtPause = elapsedAtPause;
    }
}
