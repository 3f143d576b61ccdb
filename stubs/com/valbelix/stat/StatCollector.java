// Stand-in for the stat SDK's collector that the device-info service starts (its reports go to the
// SDK's server, which is not part of this build): it records that collection was started for the
// application, and whether reporting was asked for.
package com.valbelix.stat;

import android.app.Application;

public final class StatCollector {

    private static volatile Application application;
    private static volatile boolean reportEnabled;

    private StatCollector() {
    }

    public static void start(Application app, boolean enableReport) {
        application = app;
        reportEnabled = enableReport;
    }
}
