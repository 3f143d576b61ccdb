package com.jaltelio.QDReader.framework.widget.animator;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Makes the looper that drives a spring system on Android: one loop per display frame, with the
 * milliseconds since the last one.
 */
public class AndroidSpringLooperFactory {

    public static SpringLooper createSpringLooper() {
        return new ChoreographerSpringLooper();
    }

    private static class ChoreographerSpringLooper extends SpringLooper implements Choreographer.FrameCallback {
        private boolean mStarted;
        private long mLastTime;

        @Override
        public void start() {
            if (mStarted) {
                return;
            }
            mStarted = true;
            mLastTime = SystemClock.uptimeMillis();
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void stop() {
            mStarted = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mStarted || mSpringSystem == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            mSpringSystem.loop(now - mLastTime);
            mLastTime = now;
            if (mStarted) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }
}
