// Stand-in for the shared state of the DC statistics SDK (com.prilelor, not served): the contexts
// its receiver works in, when the app was last active and whether the SDK's network is busy.
// packageAction, the SDK's own broadcast action for an app coming to the front, is not known here:
// it stays unset, so no broadcast matches it.
package com.prilelor.core.util;

import android.content.Context;

public final class AppState {

    public static Context appContext;
    public static Context bootContext;
    public static Context connectivityContext;
    public static long lastActiveTime;
    public static boolean networkBusy;
    public static String packageAction;

    private AppState() {
    }
}
