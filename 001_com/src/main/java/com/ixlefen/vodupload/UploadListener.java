package com.ixlefen.vodupload;

/**
 * Callback that gets byte counts while an upload runs and an UploadError if it fails.
 */
public interface UploadListener {

    /**
     * 上传进度回调
     */
    void onProgress(long totalBytes, long uploadedBytes);

    /**
     * 上传失败
     */
    void onFailure(UploadError uploadError);
}
