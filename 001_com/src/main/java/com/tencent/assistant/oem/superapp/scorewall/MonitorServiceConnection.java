/*
 * Receives bind callbacks for AppMonitorService and writes the result into the owning
 * AppMonitorManager's mMonitorService and mIsBound fields, which the manager shares with this
 * object.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class MonitorServiceConnection implements ServiceConnection {
    private AppMonitorManager monitorManager;

    MonitorServiceConnection(AppMonitorManager monitorManager) {
        this.monitorManager = monitorManager;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast holds only for a LocalBinder from this process; a binder from another process
        // arrives as a proxy and the cast would throw.
        this.monitorManager.mMonitorService = ((LocalBinder) binder).service;
        this.monitorManager.mIsBound = true;
        AppLogger.info("AppMonitor", "绑定Service成功");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only the service reference is cleared here; mIsBound keeps the value set on connect.
        this.monitorManager.mMonitorService = null;
        AppLogger.info("AppMonitor", "解绑Service成功");
    }
}
