/*
 * Backs the reflective listener proxy: each call on the proxy passes its first argument, when it
 * is a Boolean, on to the stored TranslucentCallback.
 */
package com.jaltelio.QDReader.swipeback.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TranslucentHandler implements InvocationHandler {
    /**
     * Held weakly, so once the callback is collected, calls are skipped.
     */
    private WeakReference<TranslucentCallback> callbackRef;

    public void setCallback(TranslucentCallback callback) {
        AppMethodBeat.i(168);
        callbackRef = new WeakReference<>(callback);
        AppMethodBeat.o(168);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        AppMethodBeat.i(173);
        if (callbackRef != null) {
            TranslucentCallback callback = callbackRef.get();
            // Calls whose first argument is missing or not a Boolean are ignored; every call
            // returns null.
            if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                boolean result = (Boolean) args[0];
                if (callback != null) {
                    callback.onTranslucentComplete(result);
                }
            }
        }
        AppMethodBeat.o(173);
        return null;
    }
}
