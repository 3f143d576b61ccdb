package com.tencent.upgrade.download;

import com.tencent.upgrade.callback.DownloadListener;

/**
 * Downloads the new apk to a path; the host may hand in its own through UpgradeConfig.
 */
public interface IDownloader {

    void download(String downUrl, long apkSize, String downPath, String apkMd5, DownloadListener downloadListener);

    void stop();
}
