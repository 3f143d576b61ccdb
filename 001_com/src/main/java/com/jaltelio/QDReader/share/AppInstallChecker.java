/*
 * Reports whether an app with a given package name is installed by asking PackageManager for its
 * PackageInfo. An unknown package makes getPackageInfo throw NameNotFoundException. That exception
 * is printed and swallowed, which leaves packageInfo null and maps to false. The singleton is
 * created on the first getInstance call, and isPackageInstalled forwards to isAppInstalled.
 */
package com.jaltelio.QDReader.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 检查app 是否安装
 */
public class AppInstallChecker {
    private static AppInstallChecker instance;

    public static AppInstallChecker getInstance() {
        AppMethodBeat.i(42499);
        if (instance == null) instance = new AppInstallChecker();
        AppInstallChecker appInstallChecker = instance;
        AppMethodBeat.o(42499);
        return appInstallChecker;
    }

    /**
     * 判断应用是否已安装
     *
     * @param context 上下文
     * @param packageName 应用包名
     * @return 应用是否已安装
     */
    public Boolean isAppInstalled(Context context, String packageName) {
        // AppMethodBeat.i and o mark method entry and exit with the same id, and both return paths
        // call o before returning.
        AppMethodBeat.i(42503);
        PackageInfo packageInfo = null;

        try {
            // Flags of 0 request no extra package details; only whether the lookup succeeds
            // matters here.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The result is always a non-null Boolean, produced by Boolean.valueOf.
        if (packageInfo == null) {
            Boolean valueOf = Boolean.valueOf(false);
            AppMethodBeat.o(42503);
            return valueOf;
        } else {
            Boolean valueOf = Boolean.valueOf(true);
            AppMethodBeat.o(42503);
            return valueOf;
        }
    }

    /**
     * isAppInstalled under the name that view.dialog.ShareOptionAdapter uses.
     */
    public Boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }
}
