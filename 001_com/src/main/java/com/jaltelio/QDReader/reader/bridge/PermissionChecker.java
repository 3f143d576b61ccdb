/*
 * Declares a synchronous permission check and an asynchronous request whose outcome is delivered
 * through a nested callback as one boolean.
 */
package com.jaltelio.QDReader.reader.bridge;

import android.app.Activity;
import android.content.Context;

/**
 * 检查并申请权限的接口
 */
public interface PermissionChecker {
    boolean hasPermission(Context ctx);

    void requestPermission(Activity activity, String note, PermissionCallback callback);

    interface PermissionCallback {
        /**
         * 请求回调
         *
         * @param isSuccess true 已开启权限
         */
        void onResult(boolean isSuccess);
    }
}
