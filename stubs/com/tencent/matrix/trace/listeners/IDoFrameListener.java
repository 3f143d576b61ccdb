/*
 * Stand-in for the Matrix performance SDK (not served by any registry): the frame listener; no frames are reported here.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.trace.listeners;

import java.util.concurrent.Executor;

public class IDoFrameListener {

    private Executor executor;

    public IDoFrameListener() {
    }

    public IDoFrameListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void doFrameAsync(String visibleScene, long taskCost, long frameCostMs, int droppedFrames, boolean isContainsFrame) {
    }

    public void doFrameSync(String visibleScene, long taskCost, long frameCostMs, int droppedFrames, boolean isContainsFrame) {
    }
}
