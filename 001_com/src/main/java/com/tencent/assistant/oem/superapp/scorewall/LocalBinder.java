/*
 * Binder returned by AppMonitorService.onBind that holds a direct reference to the service, so a
 * client in the same process can cast the IBinder and read service.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.os.Binder;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class LocalBinder extends Binder {
    final AppMonitorService service;

    public LocalBinder(AppMonitorService service) {
        this.service = service;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
