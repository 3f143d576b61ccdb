package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.core.util.Logger;

/**
 * Debug lines of the older code, written through the app's logger.
 */
public class DebugLog extends Logger {

    public static void logDebug(String msg) {
        d(msg);
    }
}
