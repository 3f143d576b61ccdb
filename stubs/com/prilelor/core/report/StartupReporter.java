// Stand-in for the start-up reporter of the DC statistics SDK (com.prilelor, not served): a stat
// service sends nothing here.
package com.prilelor.core.report;

import android.content.Context;

public final class StartupReporter {

    private StartupReporter() {
    }

    public static void report(Context context) {
    }
}
