/*
 * Service whose lifecycle callbacks do no work inline: onCreate queues an InfoStartTask, which in
 * turn queues a ServiceInitTask through startInitTask, and each onStartCommand queues a
 * StartCommandTask, all through TaskExecutor. The static fields keep device credentials and
 * initialised/started flags at class level, so their values are not tied to one instance.
 */
package com.dalreto.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valbelix.executor.TaskExecutor;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QS extends Service {
    static String deviceToken;
    static String deviceSecret = null;
    static boolean initialized = false;
    static boolean started = false;

    static void startInitTask(QS service) {
        AppMethodBeat.i(111585);
        Context applicationContext = service.getApplicationContext();
        TaskExecutor.execute(new ServiceInitTask(service, applicationContext));
        AppMethodBeat.o(111585);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is used only through start
        // requests.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        AppMethodBeat.i(111573);
        super.onCreate();
        TaskExecutor.execute(new InfoStartTask(this));
        AppMethodBeat.o(111573);
    }

    @Override // android.app.Service
    public void onDestroy() {
        AppMethodBeat.i(111580);
        super.onDestroy();
        AppMethodBeat.o(111580);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppMethodBeat.i(111576);
        TaskExecutor.execute(new StartCommandTask(this, intent));
        AppMethodBeat.o(111576);
        // After a kill the system may recreate the service with a null intent.
        return Service.START_STICKY;
    }
}
