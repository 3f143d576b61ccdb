package com.tencent.upgrade.util;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.core.GlobalValues;

import java.io.File;

/**
 * String helpers of the upgrade SDK, and the default place of a downloaded apk.
 */
public class StringUtil {

    /** Equal strings; two nulls are equal, a null never equals a string. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The apk's default download path: the app's external files folder (internal files when there
     * is none) / upgrade / "<versionName>_<apkMd5>.apk".
     */
    public static String getDefaultApkPath(ApkBasicInfo info) {
        File base = null;
        if (GlobalValues.instance.context != null) {
            base = GlobalValues.instance.context.getExternalFilesDir(null);
            if (base == null) {
                base = GlobalValues.instance.context.getFilesDir();
            }
        }
        File dir = new File(base, "upgrade");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = (info == null ? "" : info.getVersionName()) + "_" + (info == null ? "" : info.getApkMd5()) + ".apk";
        return new File(dir, name).getAbsolutePath();
    }
}
