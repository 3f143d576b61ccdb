/*
 * Stand-in for the Matrix performance SDK (not served by any registry): its shared worker thread and main-thread handler.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MatrixHandlerThread {

    private static volatile HandlerThread defaultHandlerThread;
    private static final Handler defaultMainHandler = new Handler(Looper.getMainLooper());

    public static Handler getDefaultMainHandler() {
        return defaultMainHandler;
    }

    public static HandlerThread getDefaultHandlerThread() {
        synchronized (MatrixHandlerThread.class) {
            if (defaultHandlerThread == null) {
                defaultHandlerThread = new HandlerThread("default_matrix_thread");
                defaultHandlerThread.start();
            }
            return defaultHandlerThread;
        }
    }
}
