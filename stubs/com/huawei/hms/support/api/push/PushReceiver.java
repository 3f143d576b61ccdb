// Stand-in for the Huawei push SDK (com.huawei.hms; its push server cannot be had here): the receiver of tokens and pushes. The push service
// never runs here, so nothing is ever broadcast to it; subclasses override the callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle == null ? null : bundle.getString("deviceToken"));
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }
}
