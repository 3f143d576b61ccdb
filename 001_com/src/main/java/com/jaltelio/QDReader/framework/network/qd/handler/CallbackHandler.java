/*
 * A Handler bound to a given Looper that passes each message on to a Handler.Callback. Once that
 * callback has been garbage-collected, messages are ignored.
 */
package com.jaltelio.QDReader.framework.network.qd.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {
    // held weakly so the handler does not keep the callback alive
    private WeakReference<Handler.Callback> callbackRef;

    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        AppMethodBeat.i(59818);
        this.callbackRef = new WeakReference<>(callback);
        AppMethodBeat.o(59818);
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(59824);
        // get() returns null after collection, and the message is then discarded.
        Handler.Callback callback = this.callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
        AppMethodBeat.o(59824);
    }
}
