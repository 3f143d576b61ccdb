package com.jaltelio.QDReader.activityoptions;

import android.app.Activity;

import com.jaltelio.QDReader.core.util.TextMeasureUtil;

/**
 * Leaves the app as a whole: every screen that {@link ActivityStack} holds is finished along with
 * the one asking, then the process ends.
 */
public class ActivityOptionsManager {
    private static ActivityOptionsManager instance;

    private ActivityOptionsManager() {
    }

    public static synchronized ActivityOptionsManager getInstance() {
        if (instance == null) {
            instance = new ActivityOptionsManager();
        }
        return instance;
    }

    public void exitApp(Activity activity) {
        ActivityStack.getInstance().finishAll();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        TextMeasureUtil.exitApp();
    }
}
