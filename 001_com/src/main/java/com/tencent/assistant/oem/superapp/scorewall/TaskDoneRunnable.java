/*
 * Deferred call to the manager's taskDoneNotify for one AppLaunchInfo, so the notification runs on
 * whatever thread or handler the runnable is posted to; unlike TaskDoneLogRunnable, it logs
 * nothing first.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class TaskDoneRunnable implements Runnable {
    private AppMonitorManager manager;
    private AppLaunchInfo task;

    TaskDoneRunnable(AppMonitorManager manager, AppLaunchInfo task) {
        this.manager = manager;
        this.task = task;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        this.manager.taskDoneNotify(this.task);
    }
}
