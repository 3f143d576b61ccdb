/*
 * Stand-in for the Matrix performance SDK (not served by any registry): the foreground listener.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.listeners;

public interface IAppForeground {

    void onForeground(boolean isForeground);
}
