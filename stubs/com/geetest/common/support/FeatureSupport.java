// Stand-in for the one-login vendor's common support library (com.geetest.common.support), which
// no registry serves: permission checks of the calling app.
package com.geetest.common.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class FeatureSupport {

    private FeatureSupport() {
    }

    /** Whether the app holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the telephony display info may be listened to (it needs READ_PHONE_STATE). */
    public static boolean isSupported(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
}
