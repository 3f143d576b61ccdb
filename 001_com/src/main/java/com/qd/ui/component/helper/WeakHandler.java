/*
 * A Handler that forwards each message to a Handler.Callback held only weakly. The handler
 * therefore does not keep the callback alive, and once the callback is collected, messages are
 * dropped silently.
 */
package com.qd.ui.component.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 消息处理类
 */
public class WeakHandler extends Handler {
    private WeakReference<Callback> callbackRef;
    public WeakHandler(Callback callback) {
        // The no-argument Handler constructor binds to the calling thread's Looper.
        super();
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
