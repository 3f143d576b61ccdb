/*
 * Mutable settings for one upload: the local file path, title, description, cover URL, and two
 * flags. By default transcoding is on and the local file is kept after success.
 */
package com.ixlefen.vodupload;

public final class UploadRequest {

    /**
     * 视频本地地址
     */
    public String filePath;

    /**
     * 描述
     */
    public String description;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 视频封面
     */
    public String coverUrl;

    /**
     * 是否需要转码
     */
    public boolean needTranscode = true;

    /**
     * 上传成功后，是否删除本地filePath文件
     */
    public boolean deleteAfterUpload = false;
}
