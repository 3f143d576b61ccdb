/*
 * Carries an error code and message, taken from a QCloudAuthorizeExceptionType or given directly;
 * toString formats both.
 */
package com.qq.wx.tts.offline.demo.network.exception;

public class QCloudAuthorizeException extends Exception {
    /**
     * 错误码
     */
    private final String code;

    /**
     * 错误信息
     */
    private final String message;

    public QCloudAuthorizeException(QCloudAuthorizeExceptionType type) {
        this.code = type.code;
        this.message = type.message;
    }

    /**
     * No message goes to the Exception super constructor, so the overridden getMessage is the only
     * source of the text.
     */
    public QCloudAuthorizeException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.format("NetworkException : code = %s, message = %s", code, message);
    }
}
