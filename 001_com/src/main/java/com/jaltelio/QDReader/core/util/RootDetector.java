/*
 * Reports signs of a rooted device from build tags and known file locations, returning 1 once any
 * check matches and 0 otherwise.
 */
package com.jaltelio.QDReader.core.util;

import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class RootDetector {
    private static boolean hasTestKeys() {
        AppMethodBeat.i(63074);
        String str = Build.TAGS;
        // A null Build.TAGS counts as no test-keys.
        if (str == null || !str.contains("test-keys")) {
            AppMethodBeat.o(63074);
            return false;
        }
        AppMethodBeat.o(63074);
        return true;
    }

    private static boolean hasSuperuserApk() {
        AppMethodBeat.i(63075);
        try {
            if (new File("/system/app/Superuser.apk").exists()) {
                AppMethodBeat.o(63075);
                return true;
            }
        } catch (Exception unused) {
        }
        AppMethodBeat.o(63075);
        return false;
    }

    private static boolean hasSuBinary() {
        AppMethodBeat.i(63076);
        // Looks for a file named su in each listed folder in turn, and the first match ends the
        // search.
        for (String str : new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"}) {
            if (new File(str + "su").exists()) {
                AppMethodBeat.o(63076);
                return true;
            }
        }
        AppMethodBeat.o(63076);
        return false;
    }

    /**
     * The checks run in this order: build tags, then Superuser.apk, then su binaries. Later checks
     * are skipped once one succeeds.
     */
    public static int isDeviceRooted() {
        AppMethodBeat.i(63073);
        if (hasTestKeys()) {
            AppMethodBeat.o(63073);
            return 1;
        } else if (hasSuperuserApk()) {
            AppMethodBeat.o(63073);
            return 1;
        } else if (hasSuBinary()) {
            AppMethodBeat.o(63073);
            return 1;
        } else {
            AppMethodBeat.o(63073);
            return 0;
        }
    }
}
