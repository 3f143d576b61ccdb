// Stand-in for the valbelix statistics SDK's OAID report (not served; a stat service, not
// rebuilt): the device's OAID would go to the SDK's server, which cannot be had here; nothing is
// sent.
package com.valbelix.oaid;

import android.content.Context;
import android.util.Log;

public final class OaidHandler {

    private OaidHandler() {
    }

    public static void handle(Context context, String oaid, int source) {
        Log.d("OaidHandler", "OAID not reported (no stat server), source " + source);
    }
}
