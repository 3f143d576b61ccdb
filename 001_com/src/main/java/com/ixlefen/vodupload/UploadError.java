/*
 * Plain data holder for one failed upload: video id, request id, numeric error code and message.
 */
package com.ixlefen.vodupload;

public final class UploadError {

    /**
     * 视频文件id
     */
    public String videoId;

    /**
     * 请求id
     */
    public String requestId;

    /**
     * 错误码
     */
    public int code;

    /**
     * 错误描述
     */
    public String message;
}
