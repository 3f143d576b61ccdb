/*
 * Stand-in for the Matrix performance SDK (not served by any registry): the main-thread frame monitor; it reads the display's refresh rate.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.trace.core;

public class UIThreadMonitor {

    private static final UIThreadMonitor sInstance = new UIThreadMonitor();

    private float frameRate = 60.0f;

    public static UIThreadMonitor getMonitor() {
        return sInstance;
    }

    public float getFrameRate() {
        return frameRate;
    }
}
