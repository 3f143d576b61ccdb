package com.jaltelio.QDReader.util.shortcut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether this app may put a shortcut on the home screen, in PackageManager's values
 * (PERMISSION_GRANTED 0, PERMISSION_DENIED -1), as the web page's "checkShortcutPermission" asks:
 * from Android 8 the launcher must accept pinned shortcuts, before that the app needs the
 * launcher's INSTALL_SHORTCUT permission.
 */
public class ShortcutPermission {

    private static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    public static int checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return context.checkCallingOrSelfPermission(INSTALL_SHORTCUT);
    }
}
