package com.jaltelio.QDReader.util;

import android.os.SystemClock;

/**
 * Lets a frequent action run at most once per interval: shouldRun() is true on the first call and
 * then again only when at least intervalMs have passed since the last call it let through.
 */
public final class Throttle {

    private final long intervalMs;

    private long lastRun;

    private boolean hasRun;

    public Throttle(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean shouldRun() {
        long now = SystemClock.elapsedRealtime();
        if (hasRun && now - lastRun < intervalMs) {
            return false;
        }
        hasRun = true;
        lastRun = now;
        return true;
    }
}
