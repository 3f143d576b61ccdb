/*
 * Downloads the APK described by an ApkBasicInfo, verifies its MD5, notifies the stored
 * UpgradeCallback and starts installation. startDownload picks the downloader configured in
 * GlobalValues, or DefaultDownLoader on request, and registers a listener. On finish the listener
 * reports, checks the hash, notifies the callback, then calls installApk, which checks the hash
 * again before installing. isRunning is released after the install attempt or a download failure,
 * ending the cycle begun by UpdateCheckProcessor.
 */
package com.tencent.upgrade.core;

import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.callback.UpgradeCallback;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.util.ApkInstallUtil;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;
import com.tencent.upgrade.util.StringUtil;
import com.tencent.upgrade.util.ToastUtil;

public class UpgradePresenter {

    private GlobalValues values = GlobalValues.instance;

    private static final String TAG = "UpgradeDialogPresenter";

    private IDownloader downloadTask;

    public void installApk(final String filePath, final String apkFileMd5) {
        // Installs only when the file's hash matches the expected one; on a mismatch it shows a
        // toast and skips installation.
        if (Md5Utils.checkFileMd5(filePath, apkFileMd5)) {//开始进行安装
            boolean userPermission = ApkInstallUtil.installApk(GlobalValues.instance.context, filePath);
            ReportManager.reportInstallSuccess(userPermission);
        } else {
            ToastUtil.show("APK MD5 校验失败");
        }
        // Runs on both branches, so a failed hash check also frees the next upgrade check.
        values.isRunning = false;//放开请求锁
    }
    /**
     * 开始下载的地方
     */
    public void startDownload(final ApkBasicInfo info, boolean useDefaultDownloader) {

        // Callback and isManual are captured now, so checks started later that change GlobalValues
        // do not affect this download's notifications.
        final UpgradeCallback upgradeCallback = values.upgradeCallback;
        final boolean isManual = values.isManual;
        downloadTask = values.downloader;
        // The default downloader, when requested, replaces the configured one.
        if (useDefaultDownloader) {
            downloadTask = new DefaultDownLoader();
        }

        DownloadListener listener = new DownloadListener() {
            // 下载过程中的进度
            @Override
            public void onProcessUpdate(float rate) {
                Log.e(TAG, "process" + rate);
            }
            // 下载完成后的文件存储位置
            @Override
            public void onDownloadFinish(String path) {
                LogUtil.e(TAG, "finish" + path);
                ReportManager.reportDownload(true);
                ReportManager.reportInstall();
                // A hash mismatch gives onUpgradeFailed here, and then installApk shows the MD5
                // toast and skips installation.
                if (Md5Utils.checkFileMd5(path, info.getApkMd5())) {
                    upgradeCallback.onUpgradeSuccess(isManual);
                } else {
                    upgradeCallback.onUpgradeFailed(isManual);
                }
                installApk(path, info.getApkMd5());
            }
            // 下载错误时的回调
            @Override
            public void onFail(Exception ex) {
                LogUtil.e(TAG, "fail");
                ToastUtil.show("下载失败,请重试");
                ReportManager.reportDownload(false);
                upgradeCallback.onUpgradeFailed(isManual);
                // Without this reset no later upgrade check could start after a failed download.
                values.isRunning = false;//下载失败需要放开请求锁
                ex.printStackTrace();
            }
        };

        // Saves the file to the path StringUtil.getDefaultApkPath derives from info and passes the
        // expected MD5 along.
        downloadTask.download(info.getDownloadUrl(), info.getApkSize(), StringUtil.getDefaultApkPath(info), info.getApkMd5(), listener);
        // Reported once download() returns, before the listener has necessarily been called.
        ReportManager.reportUpgrade();
    }

}
