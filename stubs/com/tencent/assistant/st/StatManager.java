// Stand-in for the app-store "super app" SDK's stat reporter (not served; a stat service, not
// rebuilt): its server cannot be had here, so each report is only logged.
package com.tencent.assistant.st;

import android.util.Log;

public final class StatManager {

    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void report(int level, StatEventType type, String event, String params) {
        Log.d("StatManager", "not reported: " + event + " " + params);
    }
}
