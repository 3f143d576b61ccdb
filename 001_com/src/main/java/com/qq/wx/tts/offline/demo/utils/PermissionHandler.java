package com.qq.wx.tts.offline.demo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请器<br>
 * 步骤：<br>
 * 1，实现 {@link #onGetPermissions()}<br>
 * ......实现 {@link #onPreRequestPermissions(String[])}<br>
 * ......实现 {@link #onPermissionsDecline(String[])}<br>
 * ......实现 {@link #onAllPermissionGranted()}<br>
 * <br>
 * 2，在 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 中调用
 * {@link #onRequestPermissionsResult(int, String[], int[])}<br>
 * <br>
 * 3，开始申请权限：{@link #start()}<br>
 */
public abstract class PermissionHandler {
    private Activity mActivity;
    /**
     * Stays 0 until doRequestPermissions sets it. Results arriving with any other code are
     * ignored.
     */
    private int mRequestCode;

    public PermissionHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查权限是否已经被拥有
     * 
     * @param permissions
     * @return 返回未被拥有的权限
     */
    protected String[] checkPermissions(String permissions[]) {
        // Returns only the permissions not yet granted. The array is empty, not null, when all are
        // held.
        List<String> requestPermissions = new ArrayList<String>();
        for (String per : permissions) {
            if (!hasPermission(per))
                requestPermissions.add(per);
        }

        return requestPermissions.toArray(new String[requestPermissions.size()]);
    }

    /**
     * 执行申请权限，主要使用ActivityCompat.requestPermissions()
     * @param permissions
     */
    protected void doRequestPermissions(String[] permissions) {
        // Fixed code 11. The Activity must pass the request code through unchanged, or
        // onRequestPermissionsResult ignores the result.
        mRequestCode = 11;
        ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
    }

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在申请权限的Activity中{@link Activity#onRequestPermissionsResult(int, String[], int[])}
     * 中调用此方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 收集未通过权限，回调 onPermissionsDecline
        List<String> declinePerms = new ArrayList<String>();
        // A result with a different code fires no callback at all. permissions and grantResults
        // are read by the same index, so they must be the same length.
        if (requestCode == mRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    declinePerms.add(permissions[i]);
                }
            }

            int size = declinePerms.size();

            // Exactly one of the two callbacks fires per matching result. An empty permissions
            // array counts as all granted.
            if (size == 0) {
                // 全部通过
                onAllPermissionGranted();
            } else {
                onPermissionsDecline(declinePerms.toArray(new String[size]));
            }
        }
    }

    /**
     * 开始申请权限。从 {@link #onGetPermissions()} 中获取所需权限
     */
    public void start() {
        // Same as start(String[]) with the list from onGetPermissions().
        start(onGetPermissions());
    }

    /**
     * 开始申请权限
     * @param permissions 所需权限
     */
    public void start(String[] permissions) {
        // 准备申请的权限
        String[] reqs = checkPermissions(permissions);
        // 如果所需权限都已拥有
        if (reqs == null || reqs.length == 0) {
            // 回调
            onAllPermissionGranted();
            // Nothing missing: onAllPermissionGranted fires at once, with no dialog and no
            // onPreRequestPermissions call.
            return;
        }

        // 准备申请权限
        onPreRequestPermissions(reqs);

        // 申请权限
        doRequestPermissions(reqs);
    }

    /**
     * 获取所需权限
     * @return 所需权限
     */
    protected abstract String[] onGetPermissions();

    /**
     * 申请权限前回调, 权限检查后决定申请的权限
     * @param permissions 需要本地才去弹窗叫用户给权限
     */
    protected abstract void onPreRequestPermissions(String permissions[]);

    /**
     * 申请的权限中，被拒绝的权限
     * @param permissions 被拒绝的权限
     */
    protected abstract void onPermissionsDecline(String permissions[]);

    /**
     * 当所有权限全部通过时触发回调
     */
    protected abstract void onAllPermissionGranted();

}
