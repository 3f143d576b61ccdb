// Stand-in for the vivo push SDK (com.vivo.push; its push server cannot be had here). With no push server, push cannot be turned on
// (state 101, not supported) and there is never a registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    public static final int STATE_NOT_SUPPORTED = 101;

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }
}
