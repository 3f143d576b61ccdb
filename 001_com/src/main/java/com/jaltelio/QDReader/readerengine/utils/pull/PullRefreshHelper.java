package com.jaltelio.QDReader.readerengine.utils.pull;

import android.view.View;

/**
 * Puts the reader's pull effect on a scrolling view (the scroll-mode page list).
 */
public class PullRefreshHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Dragged past its first or last item, the view follows the finger and springs back when
     * released; the returned controller reports the states and offsets.
     */
    public static PullRefreshController attach(View view, int orientation) {
        PullRefreshController controller = new PullRefreshController(view, orientation == ORIENTATION_VERTICAL);
        view.setOnTouchListener(controller);
        return controller;
    }
}
