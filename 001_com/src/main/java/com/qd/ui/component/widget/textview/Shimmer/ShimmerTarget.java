package com.qd.ui.component.widget.textview.Shimmer;

/**
 * A view that can draw a shimmer. The setup state reported by isShimmering is kept apart from the
 * on/off switch set by setShimmering.
 */
public interface ShimmerTarget {

    /**
     * Gets whether or not this {@link ShimmerTarget} has set up its shimmer.
     *
     * @return The shimmering state.
     */
    boolean isShimmering();

    /**
     * Set an {@link ShimmerHelper.AnimationSetupCallback} on this target.
     *
     * @param animationSetupCallback The {@link ShimmerHelper.AnimationSetupCallback} implementation for this target
     */
    void setAnimationSetupCallback(ShimmerHelper.AnimationSetupCallback animationSetupCallback);

    /**
     * Call this method to control whether this {@link ShimmerTarget} is shimmering.
     *
     * @param isShimmering Whether this {@link ShimmerTarget} should shimmer.
     */
    void setShimmering(boolean isShimmering);
}
