package common.util.ui.click;

import android.os.SystemClock;

/**
 * Drops repeated actions: isFastClick is true when called again within half a second of the last
 * call that was let through.
 */
public class FastClickGuard {

    private static final long MIN_INTERVAL_MS = 500L;

    private static long lastTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
