package com.dev.component.ui.expend;

/**
 * Told while an ExpandableLinearLayout expands or collapses: when the animation starts and ends,
 * and at each step its height (with the collapsed and expanded heights) and how far it is above
 * the collapsed height.
 */
public interface ExpandStateListener {

    void onAnimationStart();

    void onExpandHeightChanged(int expandDelta);

    void onAnimationEnd();

    void onHeightChanged(int currentHeight, int collapseHeight, int expandHeight);
}
