/*
 * Stand-in for the Matrix performance SDK (not served by any registry): a tracer's base class.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.trace.tracer;

import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.trace.listeners.IDoFrameListener;

public abstract class Tracer extends IDoFrameListener implements IAppForeground {

    private volatile boolean isAlive = false;

    public final synchronized void onStartTrace() {
        if (!isAlive) {
            isAlive = true;
            onAlive();
        }
    }

    public final synchronized void onCloseTrace() {
        if (isAlive) {
            isAlive = false;
            onDead();
        }
    }

    protected void onAlive() {
    }

    protected void onDead() {
    }

    public boolean isAlive() {
        return isAlive;
    }

    @Override
    public void onForeground(boolean isForeground) {
    }
}
