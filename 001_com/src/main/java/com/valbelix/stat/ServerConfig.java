/*
 * Holds process-wide values fixed when the class loads: the build channel from BuildVersion, flags
 * for the running SDK level and the URLs used for reporting.
 */
package com.valbelix.stat;

import android.os.Build;

import com.valbelix.version.BuildVersion;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ServerConfig {
    public static final String ardUrl;
    public static final int channel;
    /**
     * The only non-final field; it starts false and other code may change it.
     */
    public static boolean enabled;
    public static final boolean isAndroid11;
    public static final boolean isAndroidQ;
    public static final String qtbsUrl;
    public static final String truthUrl;

    static {
        AppMethodBeat.i(108509);
        channel = BuildVersion.version;
        enabled = false;
        int sdk = Build.VERSION.SDK_INT;
        // SDK level 29 is Android 10 (Q) and 30 is Android 11, matching the two flag names.
        isAndroidQ = sdk >= 29;
        isAndroid11 = sdk >= 30;
        String.format("https://%s/lfc", "a.metrics.example");
        truthUrl = String.format("https://%s/truth", "t.metrics.example");
        ardUrl = String.format("https://%s/n/ard", "b.metrics.example");
        qtbsUrl = String.format("https://%s/n/qtbs/v1", "b.metrics.example");
        AppMethodBeat.o(108509);
    }
}
