package com.jaltelio.QDReader.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The Handler that screens and helpers post to: it hands each message to the given callback
 * (none: only posted Runnables run), on the given Looper or, without one, on the main thread.
 */
public class ActivityHandler extends Handler {

    public ActivityHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public ActivityHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
