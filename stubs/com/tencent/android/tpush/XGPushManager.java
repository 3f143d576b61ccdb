// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush; its push server cannot be had
// here). Registering never reaches the push server, and an
// activity is never opened from one of its notifications.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account) {
    }

    /** The notification that opened activity; null, as none of its notifications is ever shown. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
