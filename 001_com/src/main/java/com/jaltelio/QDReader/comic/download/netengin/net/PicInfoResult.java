package com.jaltelio.QDReader.comic.download.netengin.net;

/**
 * Outcome passed to PicResultListener. Fields that a path does not set keep their defaults: 0 for
 * the codes and null for message and request.
 */
public class PicInfoResult {

    public int httpCode;   // http code
    public int resultCode; // result code from server, include ResultCode
    public String message;
    public PicInfoNetReq request;

    /**
     * These non-final statics share the negative range that other code paths also write as a raw
     * -2.
     */
    public static class ResultCode {
        public static int ERROR_MISMATCH = -1; // 请求结果无法成功匹配
        public static int ERROR_REQUEST = -2;  // 下载结果出现异常
        public static int ERROR_UNKNOWN = -3;  // 未知异常
    }

}
