package com.jaltelio.QDReader.component.api;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether this process has counted the app open. MainGroupActivity clears it when the main
 * screen goes, so the next main screen counts as a new open.
 */
public class OpenAppTracker {

    private static final OpenAppTracker instance = new OpenAppTracker();

    private final AtomicBoolean tracked = new AtomicBoolean(false);

    public static OpenAppTracker getInstance() {
        return instance;
    }

    public void clear() {
        tracked.set(false);
    }
}
