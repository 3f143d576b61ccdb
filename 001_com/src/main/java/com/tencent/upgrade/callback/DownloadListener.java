package com.tencent.upgrade.callback;

/**
 * Progress and result of an apk download.
 */
public interface DownloadListener {

    void onDownloadFinish(String filePath);

    /** progress from 0 to 1 */
    void onProcessUpdate(float progress);

    void onFail(Exception e);
}
