/*
 * Stand-in for the Matrix performance SDK (not served by any registry): the foreground tracker; it only keeps its listeners.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix;

import com.tencent.matrix.listeners.IAppForeground;

import java.util.HashSet;
import java.util.Set;

public enum AppActiveMatrixDelegate {

    INSTANCE;

    private final Set<IAppForeground> listeners = new HashSet<>();
    private volatile boolean isAppForeground;

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public void addListener(IAppForeground listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(IAppForeground listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
