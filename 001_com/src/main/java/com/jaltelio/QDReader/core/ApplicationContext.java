package com.jaltelio.QDReader.core;

import android.app.Application;

import com.jaltelio.QDReader.core.util.ScreenUtil;

/**
 * Holds the running Application for code that has no Context of its own, and whether this
 * start is the app's first launch. The Application (or a service of another process) sets both
 * when it starts; getInstance returns null before that.
 */
public class ApplicationContext {
    private static Application sApplication;
    private static boolean sIsFirstLaunch;

    public static Application getInstance() {
        return sApplication;
    }

    public static void setApplicationContext(Application application) {
        if (application != null && sApplication != application) {
            ScreenUtil.watchActivities(application);
        }
        sApplication = application;
    }

    public static boolean isFirstLaunch() {
        return sIsFirstLaunch;
    }

    public static void setIsFirstLaunch(boolean isFirstLaunch) {
        sIsFirstLaunch = isFirstLaunch;
    }
}
