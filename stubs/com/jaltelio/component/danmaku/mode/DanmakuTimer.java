// Stand-in for the embedded danmaku engine's DanmakuTimer: holds the playback time in milliseconds.
package com.jaltelio.component.danmaku.mode;

public class DanmakuTimer {

    public long currMillisecond;

    /** Sets the time and returns how far it moved. */
    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
