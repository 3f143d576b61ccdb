/*
 * Reports whether an app with a given package name is installed, through one shared instance.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class AppInstallChecker {

    public AppInstallChecker() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    private static AppInstallChecker instance;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AppInstallChecker getInstance() {
        if(instance == null) {
            instance = new AppInstallChecker();
        }
        return instance;
    }

    public Boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags of 0 ask for basic package info only. An unknown name throws
            // NameNotFoundException, which is logged, leaves packageInfo null and gives false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

}
