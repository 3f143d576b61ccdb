// Stand-in for the Tencent Cloud offline TTS SDK (not served by any registry): the callback of
// QCloudOfflineAuthorize, told the licence result and each synthesis result.
package com.qq.wx.tts.offline.demo.authorize;

public interface QCloudOfflineAuthorizeListener {

    void authorizeResult(Boolean success, String resultMsg, String cloudMsg, Exception ex);

    void onGetSynthesizerResult(int errCode, byte[] data);
}
