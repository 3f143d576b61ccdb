/*
 * Holds one process-wide callback in a static slot and forwards each dispatch of a Context and a
 * long to it. If no callback is set, dispatch does nothing. AppMethodBeat.i and AppMethodBeat.o
 * bracket the method for Matrix tracing.
 */
package com.jaltelio.QDReader.color;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 回调注册类
 */
public class ContextCallbackRegistry {

    private static ContextLongCallback callback;

    /**
     * There is a single slot, so each call replaces the previous callback. Passing null turns
     * dispatch into a no-op.
     */
    public static void setCallback(ContextLongCallback c){
        callback = c;
    }

    public static void dispatch(Context context, long value){
        AppMethodBeat.i(92927);
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ContextLongCallback current = callback;
        if (current != null) current.onContextEvent(context, value);
        AppMethodBeat.o(92927);
    }

    public interface ContextLongCallback {
        void onContextEvent(Context context, long value);
    }
}
