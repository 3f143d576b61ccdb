/*
 * Asks for the READ_PHONE_STATE runtime permission when it is not yet granted, and tests whether
 * the app's manifest declares a given permission.
 */
package com.tencent.upgrade.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    /**
     * Evaluates to 1001 - 900 = 101, the same request code that checkPermission passes as a
     * literal.
     */
    public static final int BASIC_REQUEST_CODE=1001-9*100;

    /**
     * 高版本需要自动申请权限
     */
    public static boolean checkPermission(Activity activity){
        // Below API 23 (M), permissions are granted at install time, so this returns true without
        // asking.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                // The request is asynchronous: false is returned at once, and the user's answer
                // arrives in the activity's onRequestPermissionsResult with request code 101.
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},101);
                return false;
            }else{
                return true;
            }
        }
        return true;
    }

    public static boolean isContainPermission(Context context,String permissionName){
        // A null context, or a null or blank name, gives false.
        if(context==null||permissionName==null||permissionName.trim().length()<=0){
            return false;
        }
        boolean match = false;
        try{
            PackageManager pm=context.getPackageManager();
            if(pm==null){
                return false;
            }
            // GET_PERMISSIONS fills requestedPermissions with the permissions declared in the
            // manifest, so a match says nothing about whether the permission has been granted.
            PackageInfo info=pm.getPackageInfo(context.getPackageName(),PackageManager.GET_PERMISSIONS);
            String[] perms=info.requestedPermissions;
            if(perms==null||permissionName.length()==0){
                return false;
            }
            for(String perm:perms){
                if(permissionName.equals(perm)){
                    match=true;
                    break;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            match=false;
        }
        return match;
    }

}
