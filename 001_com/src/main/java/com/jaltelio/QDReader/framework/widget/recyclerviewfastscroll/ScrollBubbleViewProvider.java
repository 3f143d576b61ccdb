package com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll;

import android.view.View;

/**
 * Keeps the section bubble on screen for a moment after the drag ends, so the section the list
 * stopped at can still be read.
 */
public class ScrollBubbleViewProvider extends DefaultViewProvider {

    private static final long BUBBLE_HIDE_DELAY = 1000L;

    private final Runnable hideBubble = new Runnable() {
        @Override
        public void run() {
            if (bubble != null) {
                bubble.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onScrollStart() {
        if (bubble != null) {
            bubble.removeCallbacks(hideBubble);
        }
        super.onScrollStart();
    }

    @Override
    public void onScrollEnd() {
        if (bubble != null) {
            bubble.removeCallbacks(hideBubble);
            bubble.postDelayed(hideBubble, BUBBLE_HIDE_DELAY);
        }
    }
}
