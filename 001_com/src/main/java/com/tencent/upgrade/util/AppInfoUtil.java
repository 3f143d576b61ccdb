package com.tencent.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.upgrade.core.GlobalValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Facts of the installed app: its version code and the md5 of its apk.
 */
public class AppInfoUtil {

    public static long getCurrentVersionCode() {
        Context context = GlobalValues.instance.context;
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Lower-case hex md5 of the installed apk file; "" when it can't be read. The version and
     * build name the apk in the log only.
     */
    public static String getCurrentApkMd5(Context context, int versionCode, int buildNo) {
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return "";
        }
        File apk = new File(context.getApplicationInfo().sourceDir);
        if (!apk.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(apk)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            LogUtil.d("AppInfoUtil", "apk md5 of version " + versionCode + " build " + buildNo + " = " + hex);
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
