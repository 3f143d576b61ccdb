/*
 * Reports which of a fixed set of Android permissions the app holds, either as a bit mask or one
 * permission at a time.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.geetest.common.support.FeatureSupport;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PermissionUtils {

    /**
     * Entry i here is the bit for entry i of permissionNames, so both arrays must keep the same
     * length and order. An eighth bit of 128 would not fit a byte literal.
     */
    private static final byte[] permissionFlags = {1, 2, 4, 8, 16, 32, 64};
    private static final String[] permissionNames = {
            Manifest.permission.INTERNET,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 加入新权限需要在此权限组里面添加
     */
    public static int getPermissionFlags(Context context) {
        AppMethodBeat.i(82789);
        int flags = 0;
        for (int i = 0, len = permissionFlags.length; i < len; i++) {
            if (FeatureSupport.hasPermission(context, permissionNames[i])) {
                // With only INTERNET and ACCESS_NETWORK_STATE granted, the result is 1 | 16 = 17.
                flags |= permissionFlags[i];
            }
        }
        AppMethodBeat.o(82789);
        return flags;
    }

    @SuppressLint("WrongConstant")
    public static boolean hasPermission(Context context, String permission) {
        AppMethodBeat.i(82795);
        // Checks against the app's own package name.
        boolean isGranted = context.getPackageManager().checkPermission( permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        AppMethodBeat.o(82795);
        return isGranted;
    }
}
