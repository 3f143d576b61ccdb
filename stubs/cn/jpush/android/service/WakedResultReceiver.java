// Stand-in for the JPush SDK (cn.jpush.android; its push server cannot be had here): told when the app was woken by another app's push
// service; the wake type comes in the intent's "1" extra.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent == null ? 0 : intent.getIntExtra("1", 0));
    }

    public void onWake(Context context, int wakeType) {
    }
}
