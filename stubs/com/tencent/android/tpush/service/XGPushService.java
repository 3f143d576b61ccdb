// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush; its push server cannot be had
// here): the push service the app starts. With no push server
// to keep a connection to, it stops at once.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
