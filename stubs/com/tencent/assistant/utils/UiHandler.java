// Stand-in for the app-store "super app" SDK's UI-thread handler holder (not served): one Handler
// on the main looper, made on first use.
package com.tencent.assistant.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiHandler {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
