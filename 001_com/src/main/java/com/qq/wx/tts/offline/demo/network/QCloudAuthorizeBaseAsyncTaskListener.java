/*
 * Receives a task's outcome: reply text on success, or an exception with an empty string.
 */
package com.qq.wx.tts.offline.demo.network;

public interface QCloudAuthorizeBaseAsyncTaskListener {
    void authorizeResult(QCloudAuthorizeBaseAsyncTask task, boolean isNeedCallback, String resultString, Exception e);
}
