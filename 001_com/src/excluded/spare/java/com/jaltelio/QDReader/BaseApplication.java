/*
 * Application class run in several processes. attachBaseContext looks up the current process name
 * and sets the shared ApplicationContext and AppInitializer only in the main, ':game' and ':crash'
 * processes, while onCreate runs full startup only in the main process. Startup initialises
 * AppInitializer and networking, installs analytics and LeakCanary unless a monkey test is
 * running, launches the startup task and watches activity lifecycles. It then starts the message
 * and daily-work services, registering push last when cloud config enables it.
 */
package com.jaltelio.QDReader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.analytics.monitor.client.AnalyticsClient;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.startup.AppInitializer;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.other.StartupTask;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.service.MsgService;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import device.DeviceHelper;

public class BaseApplication extends Application {
    private String currentProcess;
    private String appPackageName;

    private boolean isMainProcess = false;
    /**
     * Static, so push is registered at most once per process even if registerXgPush runs again.
     */
    private static boolean pushRegistered = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        currentProcess = getProcessName(this);
        appPackageName = getPackageName();
        if (currentProcess != null) {
            // The main process is named after the package itself; secondary processes add a
            // ':suffix', e.g. the package name followed by ':game'.
            isMainProcess = currentProcess.equals(appPackageName);
            if (isMainProcess || currentProcess.equals(appPackageName + ":game") || currentProcess.equals(appPackageName + ":crash")) {
                ApplicationContext.setApplicationContext(this);
                AppInitializer.attach(this);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (currentProcess != null && isMainProcess) {
            initApp();

        }
    }

    private void initApp() {
        AppInitializer.init("");
        if (!AppConfig.getInstance().isDebug() && !AppConfig.getInstance().isTestMode()) {
            DeviceHelper.init(this);
        }
        //初始化网络框架
        QDHttp.init(this);
        if (!ActivityManager.isUserAMonkey()) {
            AnalyticsClient.install(this, new ClientCallback(this)).start();
            LeakCanary.install(this);
        }

        new StartupTask(this).launch();
        registerActivityCallbacks();

        // A failure while starting services or push is logged so startup continues.
        try {
            startService(new Intent(this, MsgService.class));
            startService(new Intent(this, DailyWorksService.class));

            if (CloudConfig.getInstance().isXgPushEnabled()) {
                registerXgPush();
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }


    private void registerXgPush() {
        if (!pushRegistered) {
            try {
                Context context = this.getApplicationContext();
                // The user id is used as the push account; pushRegistered is set only after both
                // calls succeed, so a failed attempt can be retried.
                XGPushManager.registerPush(context, String.valueOf(QDUserManager.getInstance().getUserId()));
                context.startService(new Intent(context, XGPushService.class));
                pushRegistered = true;
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    private void registerActivityCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(this));
        }
    }

    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        // 'unknown' is returned when no running process matches this pid, and attachBaseContext
        // then treats it as none of the named processes.
        String processName = "unknown";
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                break;
            }
        }
        return processName;
    }
}
