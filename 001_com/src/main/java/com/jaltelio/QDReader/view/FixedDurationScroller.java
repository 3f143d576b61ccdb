package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores caller-supplied durations. Every scroll takes the same time: 1500 ms
 * unless setDuration changes it.
 */
public class FixedDurationScroller extends Scroller {
    // 1.5秒切页时间
    private int duration = 1500;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use the fixed duration instead of the default one
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    // 设置切页时间
    public void setDuration(int duration) {
        // Applies to scrolls started after this call. A scroll already running keeps its duration.
        this.duration = duration;
    }
}
