package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 频率限制，间隔interval毫秒返回true
 */
public class RateLimiter {
    private long lastTime;
    private long interval;

    public RateLimiter(long interval) {
        AppMethodBeat.i(7368);
        this.lastTime = System.currentTimeMillis();
        this.interval = interval;
        AppMethodBeat.o(7368);
    }

    /**
     * Succeeds only when at least interval ms have passed since the last success or construction;
     * with interval 1000 created at t=0, a call at 999 fails and one at 1000 succeeds and restarts
     * the window.
     */
    public synchronized boolean tryAcquire() {
        AppMethodBeat.i(7392);
        long now = System.currentTimeMillis();
        if (now - lastTime < interval) {
            AppMethodBeat.o(7392);
            return false;
        }
        lastTime = now;
        AppMethodBeat.o(7392);
        return true;
    }
}
