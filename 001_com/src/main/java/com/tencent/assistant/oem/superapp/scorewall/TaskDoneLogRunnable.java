/*
 * Deferred call to the manager's taskDoneNotify for one launch task, preceded by an info log of
 * the task's packageName and createTime.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.util.Log;

import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class TaskDoneLogRunnable implements Runnable {
    private AppMonitorManager manager;
    private AppLaunchInfo task;

    TaskDoneLogRunnable(AppMonitorManager manager, AppLaunchInfo task) {
        this.manager = manager;
        this.task = task;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        // task must be non-null when run executes, because its fields are read here before
        // taskDoneNotify is called.
        Log.i("AppMonitor", "setOpenApp before taskDoneNotify and task.packageName:" + task.packageName + ", task.setPlayTime:" + task.createTime + "");
        manager.taskDoneNotify(task);
    }
}
