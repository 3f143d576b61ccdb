/*
 * Reports whether the app's manifest requests a given permission, by scanning
 * PackageInfo.requestedPermissions for an exact string match. It checks what is declared, not what
 * is granted at run time; with no requested permissions the array is null, the loop throws and is
 * caught, and the result is false.
 */
package com.prilelor.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    public static boolean hasPermission(final Context context,
                                        final String permissionToFind) {
        boolean hasStorage = false;
        try {
            final PackageInfo pack = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            final String[] requestedPermissions = pack.requestedPermissions;
            final int len = requestedPermissions.length;
            int i = 0;
            String permission;
            while (i < len) {
                permission = requestedPermissions[i];
                if (permission.equals(permissionToFind)) {
                    hasStorage = true;
                    // Stops at the first match.
                    break;
                }
                i++;
            }
        } catch (final Exception e) {

        }
        return hasStorage;
    }
}
