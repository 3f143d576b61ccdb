// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk; its push server cannot be had here). Nothing registers with the push server, so there is
// never a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
