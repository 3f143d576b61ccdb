package com.jaltelio.QDReader.util;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;

/**
 * The start jobs of this package that run once per process, off the main thread, when the
 * application has set up its core (QDApplication.initAfterStartup): the upgrade manager is
 * configured (UpgradeHelper.initUpgrade, which nothing else calls) before a screen asks it for an
 * update (AboutActivity).
 */
public class StartupTasks {

    public static void run() {
        Application app = ApplicationContext.getInstance();
        if (app == null) {
            return;
        }
        try {
            UpgradeHelper.INSTANCE.initUpgrade(app);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
