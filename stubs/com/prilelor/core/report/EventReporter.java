// Stand-in for the event reporter of the DC statistics SDK (com.prilelor, not served): a stat
// service sends nothing here.
package com.prilelor.core.report;

import android.content.Context;

public final class EventReporter {

    private EventReporter() {
    }

    public static void report(Context context, String event) {
    }
}
