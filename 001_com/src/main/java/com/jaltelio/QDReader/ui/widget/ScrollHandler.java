package com.jaltelio.QDReader.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Follows a scroll of InteractionScrollView until it settles: each message compares the scroll
 * position with the one last seen and checks again shortly while it still moves, so the recorded
 * start position is the settled one when the next gesture starts.
 */
final class ScrollHandler extends Handler {
    private static final long CHECK_DELAY_MS = 16;

    private final InteractionScrollView view;

    ScrollHandler(InteractionScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = view.getScrollY();
        if (scrollY != InteractionScrollView.getDownScrollY(view)) {
            InteractionScrollView.setDownScrollY(view, scrollY);
            InteractionScrollView.getScrollHandler(view).sendEmptyMessageDelayed(msg.what, CHECK_DELAY_MS);
        }
    }
}
