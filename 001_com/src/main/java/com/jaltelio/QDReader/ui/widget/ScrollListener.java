package com.jaltelio.QDReader.ui.widget;

/**
 * Told how far a scroll view of this package (InteractionScrollView, QDHorizontalScrollView) was
 * scrolled by the gesture that just ended.
 */
public interface ScrollListener {

    /** @param distance the scroll position now less the one at the gesture's start, in pixels */
    void onScrollChanged(int distance);
}
