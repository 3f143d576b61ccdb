/*
 * Reports whether a package with a given name is installed by asking the PackageManager for its
 * info. getInstance creates a shared instance on first use and hands it out. The check returns a
 * boxed Boolean that is false when the lookup throws NameNotFoundException.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PackageChecker {
    private static PackageChecker instance;

    public static PackageChecker getInstance() {
        AppMethodBeat.i(7852);
        // The instance is created on the first call and reused afterwards; it holds no other
        // state.
        if (instance == null) {
            instance = new PackageChecker();
        }
        PackageChecker packageChecker = instance;
        AppMethodBeat.o(7852);
        return packageChecker;
    }

    public Boolean isPackageInstalled(Context context, String packageName) {
        AppMethodBeat.i(7869);
        PackageInfo packageInfo;
        try {
            // Flags 0 requests only basic package info. NameNotFoundException is the not-installed
            // signal, and it is turned into a null that yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            Boolean valueOf = Boolean.valueOf(false);
            AppMethodBeat.o(7869);
            return valueOf;
        }
        Boolean valueOf2 = Boolean.valueOf(true);
        AppMethodBeat.o(7869);
        return valueOf2;
    }
}
