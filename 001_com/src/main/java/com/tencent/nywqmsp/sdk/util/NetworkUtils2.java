/*
 * Decides whether the active network is Wi-Fi by asking ConnectivityManager for the active
 * NetworkInfo. getActiveNetworkInfo2 turns any Throwable, such as one from a null context, into a
 * logged error and a null result. isWifi treats null as not Wi-Fi.
 */
package com.tencent.nywqmsp.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkUtils2 {
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        AppMethodBeat.i(101455);
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, and
            // getActiveNetworkInfo returns null when no network is active.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            AppMethodBeat.o(101455);
            return activeNetworkInfo;
        } catch (Throwable t) {
            Logger2.error("Qp.NU", 0, t.toString());
            AppMethodBeat.o(101455);
            return null;
        }
    }

    public static boolean isWifi(Context context) {
        boolean wifi = false;
        AppMethodBeat.i(101453);
        if (context == null) {
            AppMethodBeat.o(101453);
            return false;
        }
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        // type 1 is ConnectivityManager.TYPE_WIFI
        if (networkInfo != null && networkInfo.getType() == 1) {
            wifi = true;
        }
        AppMethodBeat.o(101453);
        return wifi;
    }
}
