package com.qd.ui.component.helper;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Whether the app may draw over other apps on systems before Settings.canDrawOverlays (API 23):
 * from API 19 the system keeps it as the app op OP_SYSTEM_ALERT_WINDOW (24); before that the
 * manifest permission alone grants it.
 */
public final class OverlayPermissionHelper {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private OverlayPermissionHelper() {
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            // checkOp(int, int, String) is hidden before API 23, so it is reached by reflection.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
