/*
 * Stand-in for the Matrix performance SDK (not served by any registry): the floating FPS view; nothing is shown.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.trace.view;

import android.content.Context;

public class FrameDecorator {

    private static FrameDecorator instance;

    private boolean isShowing;

    private FrameDecorator(Context context) {
    }

    public static FrameDecorator getInstance(Context context) {
        synchronized (FrameDecorator.class) {
            if (instance == null) {
                instance = new FrameDecorator(context);
            }
            return instance;
        }
    }

    public void show() {
        isShowing = true;
    }

    public void dismiss() {
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
