package com.qd.ui.component.app_views.shimmer;

import android.animation.ValueAnimator;

/**
 * Settings of one shimmer: a band of highlightAlpha that sweeps from left to right over content
 * shown at baseAlpha. A pass takes duration ms, starts after startDelay ms and is repeated
 * repeatCount more times (ValueAnimator.INFINITE for ever). dropoff is the part of the band, on
 * each side, over which the alpha fades back to the base. Made with AlphaHighlightBuilder.
 */
public class Shimmer {

    long duration = 1000L;
    long startDelay;
    int repeatCount = ValueAnimator.INFINITE;
    float baseAlpha = 1f;
    float highlightAlpha = 0.5f;
    float dropoff = 0.5f;
    boolean autoStart = true;

    Shimmer() {
    }

    public long getDuration() {
        return duration;
    }

    public abstract static class Builder<T extends Builder<T>> {
        final Shimmer shimmer = new Shimmer();

        protected abstract T getThis();

        public T setDuration(long duration) {
            shimmer.duration = Math.max(0L, duration);
            return getThis();
        }

        public T setStartDelay(long startDelay) {
            shimmer.startDelay = Math.max(0L, startDelay);
            return getThis();
        }

        public T setRepeatCount(int repeatCount) {
            shimmer.repeatCount = repeatCount;
            return getThis();
        }

        public T setBaseAlpha(float alpha) {
            shimmer.baseAlpha = clamp(alpha);
            return getThis();
        }

        public T setHighlightAlpha(float alpha) {
            shimmer.highlightAlpha = clamp(alpha);
            return getThis();
        }

        public T setDropoff(float dropoff) {
            shimmer.dropoff = clamp(dropoff);
            return getThis();
        }

        public T setAutoStart(boolean autoStart) {
            shimmer.autoStart = autoStart;
            return getThis();
        }

        public Shimmer build() {
            return shimmer;
        }

        private static float clamp(float value) {
            return Math.min(1f, Math.max(0f, value));
        }
    }

    public static class AlphaHighlightBuilder extends Builder<AlphaHighlightBuilder> {
        @Override
        protected AlphaHighlightBuilder getThis() {
            return this;
        }
    }
}
