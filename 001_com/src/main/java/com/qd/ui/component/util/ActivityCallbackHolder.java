/*
 * Keeps one process-wide activity interceptor and one activity state listener in static fields and
 * forwards calls to them. Each setter replaces the previous callback. With no callback set,
 * dispatchIntercept answers true and notifyStateChanged does nothing.
 */
package com.qd.ui.component.util;

import android.app.Activity;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ActivityCallbackHolder {

    public interface ActivityInterceptor {
        boolean intercept(Activity thisActivity, int requestCode);
    }

    public interface ActivityStateListener {
        void onStateChanged(Activity activity, boolean foreground);
    }

    private static ActivityInterceptor interceptor;
    private static ActivityStateListener listener;

    /**
     * The two negations cancel out, so the result is exactly the interceptor's answer, or true
     * when no interceptor has been set.
     */
    public static boolean dispatchIntercept(Activity thisActivity, int requestCode) {
        AppMethodBeat.i(92830);
        boolean abort;
        if (interceptor != null) {
            abort = !interceptor.intercept(thisActivity, requestCode);
        } else {
            abort = false;
        }
        AppMethodBeat.o(92830);
        return !abort;
    }

    public static void setInterceptor(ActivityInterceptor interceptor) {
        ActivityCallbackHolder.interceptor = interceptor;
    }

    public static void setListener(ActivityStateListener listener) {
        ActivityCallbackHolder.listener = listener;
    }

    public static void notifyStateChanged(Activity activity, boolean isForeground) {
        AppMethodBeat.i(92833);
        if (listener != null) {
            listener.onStateChanged(activity, isForeground);
        }
        AppMethodBeat.o(92833);
    }

}
