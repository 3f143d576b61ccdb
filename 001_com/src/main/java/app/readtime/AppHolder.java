/*
 * Holds one process-wide Application; getApplication returns null until setApplication has been
 * called.
 */
package app.readtime;

import android.app.Application;

public class AppHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
