package com.jaltelio.QDReader.util;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.abtest.AbTestHelper;

/**
 * The recurring background work that starts once the runtime config is loaded
 * (QDApplication.initDeferredSdks): the A/B test data is fetched at once and then every 15
 * minutes. The loop needs a Looper, so it runs on the main one; calling start again restarts it.
 */
public class BackgroundTasks {

    public static void start() {
        new Handler(Looper.getMainLooper()).post(() -> AbTestHelper.startPeriodicRequest(null));
    }
}
