package com.jaltelio.QDReader.bridge;

import android.app.Application;

/**
 * Sets up the bridges of this package that the application itself must start: the skin manager
 * with the skin attributes of the app's own widgets (SkinAttrBinder). The reader, comic and
 * mid-page bridges are handed over by their own owners (ReadingServiceRegistry, ComicHelper,
 * QDReaderActivity).
 */
public class BridgeInitializer {

    public static void init(Application application) {
        SkinAttrBinder.init(application);
    }
}
