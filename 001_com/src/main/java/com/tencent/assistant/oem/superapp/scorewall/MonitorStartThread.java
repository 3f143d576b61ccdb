/*
 * Monitor loop body that, on each pass of MonitorThread.run, calls appMonitorStart on the manager
 * with the context given at construction; it keeps its own manager reference because the base
 * class does not store one.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.content.Context;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class MonitorStartThread extends MonitorThread {
    private Context context;
    private AppMonitorManager manager;

    MonitorStartThread(AppMonitorManager manager, Context context) {
        super(manager);
        this.manager = manager;
        this.context = context;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected final void performMonitorWork() {
        this.manager.appMonitorStart(this.context);
    }
}
