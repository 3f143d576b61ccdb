// Stand-in for the app-store "super app" SDK's score-wall app monitor (not served; a reward/ad
// service, not rebuilt): it keeps the bound AppMonitorService and the task of the app last opened
// (OpenManager hands it on by reflection), watches no app, and never finds a task done, so no
// reward is given.
package com.tencent.assistant.oem.superapp.scorewall;

import android.content.Context;

import com.tencent.assistant.model.AppLaunchInfo;

public class AppMonitorManager {

    private static AppMonitorManager instance;

    AppMonitorService mMonitorService;
    boolean mIsBound;
    private AppLaunchInfo openApp;

    public static synchronized AppMonitorManager getInstance() {
        if (instance == null) {
            instance = new AppMonitorManager();
        }
        return instance;
    }

    public void setOpenApp(AppLaunchInfo task) {
        openApp = task;
    }

    /** One pass of the monitor loop: no app is watched here. */
    void appMonitorStart(Context context) {
    }

    /** The task is finished with: it is no longer the open one. */
    void taskDoneNotify(AppLaunchInfo task) {
        if (openApp == task) {
            openApp = null;
        }
    }
}
