// Stand-in for the config update check of the DC statistics SDK (com.prilelor, not served): a stat
// service sends nothing here, so it asks no server.
package com.prilelor.core.config;

import android.content.Context;

public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static void check(Context context) {
    }
}
