/*
 * Prepares camera capture for an activity. One method checks the runtime camera permission, and
 * the other builds an image-capture intent that writes its picture to a given file path. Callers
 * get the permission first and then create the intent. A null intent means that external storage
 * was not mounted or that creating the file or URI failed.
 */
package com.jaltelio.QDReader.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 相机Intent辅助类
 * 处理相机相关的Intent创建和权限检查
 */
public class CameraIntentHelper {
    /**
     * 检查并请求相机权限
     *
     * @param activity Activity实例
     * @param requestCode 请求码
     * @param skipDialog 是否跳过对话框
     * @return true-已有权限，false-需要请求权限
     */
    public static boolean requestCameraPermission(Activity activity, int requestCode, boolean skipDialog) {
        AppMethodBeat.i(7962);
        // On devices that need no runtime permission the result is true without asking. Otherwise
        // PermissionUtils decides the result, using the request code and the skipDialog flag.
        boolean result = !ScreenUtil.isRuntimePermissionNeeded() ||
                PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        requestCode, skipDialog);
        AppMethodBeat.o(7962);
        return result;
    }

    /**
     * 创建相机Intent
     * 注意: 调用前应该确保已有相机权限
     *
     * @param activity Activity实例
     * @param cacheImgPath 图片保存路径
     * @return 相机Intent，失败时返回null
     */
    @Nullable
    public static Intent createCameraIntent(Activity activity, String cacheImgPath) {
        AppMethodBeat.i(7953);
        Intent resultIntent = null;
        // When external storage is not mounted, no intent is built: a toast is shown and null is
        // returned.
        if (StorageUtil.isExternalStorageMounted()) {
            try {
                resultIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(activity,
                            ApplicationContext.getInstance().getPackageName() + ".provider",
                            FileUtil.createFile(cacheImgPath, true));
                    resultIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    resultIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    resultIntent.putExtra("return-data", true);
                } else {
                    // Older versions accept a plain file Uri, so no provider or grant flags are
                    // needed.
                    resultIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(FileUtil.createFile(cacheImgPath, true)));
                    resultIntent.putExtra("return-data", true);
                }
            } catch (Exception e) {
                // Any failure while creating the file or Uri is logged and yields null instead of
                // a half-built intent.
                Logger.exception(e);
                resultIntent = null;
            }
        } else {
            QDToast.show(activity, activity.getString(R.string.cnd), 1,
                    TextMeasureUtil.getToastYOffset(activity));
        }
        AppMethodBeat.o(7953);
        return resultIntent;
    }
}
