// The Tencent Cloud offline TTS licence error type: an error code with its message, as
// QCloudAuthorizeException copies them.
package com.qq.wx.tts.offline.demo.network.exception;

public class QCloudAuthorizeExceptionType {

    public final String code;
    public final String message;

    public QCloudAuthorizeExceptionType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
