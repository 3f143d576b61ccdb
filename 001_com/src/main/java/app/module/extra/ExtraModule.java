package app.module.extra;

import android.app.Application;

import app.readtime.AppHolder;

/**
 * Hands the Application to the extra (reading-time) module, whose database opens through
 * AppHolder.getApplication().
 */
public class ExtraModule {

    public static void init(Application application) {
        AppHolder.setApplication(application);
    }
}
