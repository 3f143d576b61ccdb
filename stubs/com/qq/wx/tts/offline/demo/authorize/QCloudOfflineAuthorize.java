// Stand-in for the Tencent Cloud offline TTS SDK (not served by any registry). Its licence server
// can't be had, so authorization always fails, and synthesis, which needs the licence, always
// ends with ERROR_NOT_AUTHORIZED and no audio.
package com.qq.wx.tts.offline.demo.authorize;

import android.content.Context;

import com.qq.wx.tts.offline.demo.utils.UserConfig;

public class QCloudOfflineAuthorize {

    public static final int ERROR_NOT_AUTHORIZED = -8782104;

    private QCloudOfflineAuthorizeListener callback;

    public QCloudOfflineAuthorize(Context context, String secretId, String secretKey, String sn,
                                  UserConfig userConfig, String resourcePath, String deviceId) {
    }

    public void setCallback(QCloudOfflineAuthorizeListener callback) {
        this.callback = callback;
    }

    public void authorize() {
        if (callback != null) {
            callback.authorizeResult(false, "not authorized", "offline licence service not available", null);
        }
    }

    public void start(String text) {
        if (callback != null) {
            callback.onGetSynthesizerResult(ERROR_NOT_AUTHORIZED, null);
        }
    }
}
