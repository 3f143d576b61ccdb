// Stand-in for an outside analytics/monitoring client (com.analytics.monitor.client, named by the old
// BaseApplication): a stat service that is not rebuilt. It is installed and started, and sends nothing.
package com.analytics.monitor.client;

import android.app.Application;

public final class AnalyticsClient {

    private AnalyticsClient() {
    }

    public static AnalyticsClient install(Application application, Object callback) {
        return new AnalyticsClient();
    }

    public void start() {
    }
}
