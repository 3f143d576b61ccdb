/*
 * Describes one image to upload and how to prepare it. The constructor picks defaults from the
 * source path: a GIF gets no compression, while any other image gets compression on, a 5 MiB
 * threshold and a temp folder under the app base directory. Callers can then override any of these
 * values and attach an UploadManager through setUploadUtils.
 */
package com.jaltelio.QDReader.repository.entity.upload;

import com.android.internal.util.Predicate;
import com.yw.baseutil.qdutils.GifUtils;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.upload.UploadManager;

import java.io.File;

public class UploadImageRequest {

    private String sourcePath;
    private int appId;
    private boolean ignoreError;
    private boolean deleteSource;
    private boolean compressEnable;
    private long compressThreshold;
    private boolean isGif;
    private boolean readMetaInfo;
    private String compressPath;
    private UploadManager mUploadUtils;
    /**
     * Marked transient, so Java serialization and Gson's default settings leave it out; it is only
     * set and read through setIndex and getIndex.
     */
    private transient int index;
    private String cosPath;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the threshold used when compression is switched on by
     * default.
     */
    private static final int DEFAULT_COMPRESS_THRESHOLD = 5 * 1024 * 1024;
    private static final String TEMP_DIR = "_upload_temp";

    public UploadImageRequest(String sourcePath) {
        this.sourcePath = sourcePath;

        if (GifUtils.isGifPath(sourcePath)) {
            isGif = true;
        } else {
            compressEnable = true;
            compressThreshold = DEFAULT_COMPRESS_THRESHOLD;
            // TEMP_DIR is appended with no separator in front, so the result is a subfolder only
            // if getBaseDir ends with one; for /x/ it gives /x/_upload_temp/, with a trailing
            // separator so a file name can be appended directly.
            compressPath = AppConfig2.getBaseDir() + TEMP_DIR + File.separator;
        }

        readMetaInfo = true;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public boolean isDeleteSource() {
        return deleteSource;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    public boolean isCompressEnable() {
        return compressEnable;
    }

    /**
     * Sets both values together, so disabling compression still overwrites the threshold, and a
     * GIF request can be switched to compression here even though the constructor left it off.
     */
    public void setCompressEnable(boolean enable, long threshold) {
        compressEnable = enable;
        compressThreshold = threshold;
    }

    public long getCompressThreshold() {
        return compressThreshold;
    }

    public boolean isReadMetaInfo() {
        return readMetaInfo;
    }

    public UploadManager getUploadUtils() {
        return mUploadUtils;
    }

    public void setUploadUtils(UploadManager uploadUtils) {
        mUploadUtils = uploadUtils;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String destPath) {
        this.compressPath = destPath;
    }

    public boolean isGif() {
        return isGif;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReadMetaInfo(boolean readMetaInfo) {
        this.readMetaInfo = readMetaInfo;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

}
