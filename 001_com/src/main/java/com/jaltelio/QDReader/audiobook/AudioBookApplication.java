/*
 * Keeps one Application in a static field; getApplication returns null until setApplication has
 * been called.
 */
package com.jaltelio.QDReader.audiobook;

import android.app.Application;

public class AudioBookApplication {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AudioBookApplication.application = application;
    }
}
