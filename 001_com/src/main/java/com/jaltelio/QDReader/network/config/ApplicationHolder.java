/*
 * Static slot for the Application object, shared by every caller in the process.
 */
package com.jaltelio.QDReader.network.config;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    /**
     * Returns null until setApplication has been called.
     */
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }
}
