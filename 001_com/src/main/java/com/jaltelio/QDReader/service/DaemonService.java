/*
 * Background service that keeps the app's other services running. On creation it registers itself
 * with Watchdog, passing 2 * 60 as the interval argument. Every start command then starts
 * MsgService and DailyWorksService, logging instead of propagating any exception. Binding is not
 * supported, since onBind returns null.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public class DaemonService extends Service {

    public DaemonService() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Watchdog.startWatchdog(ApplicationContext.getInstance(),DaemonService.class,2 * 60);//启用守护任务
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("QDWatchdog", "DaemonService onStartCommand");

        try {
            startService(new Intent(ApplicationContext.getInstance(), MsgService.class));
            startService(new Intent(ApplicationContext.getInstance(), DailyWorksService.class));
        } catch (Exception ex) {
            QDLog.exception(ex);
        }

        // START_REDELIVER_INTENT makes Android restart the service after its process is killed and
        // redeliver the last intent, so both services are started again.
        return Service.START_REDELIVER_INTENT;//直接替换
    }
}
