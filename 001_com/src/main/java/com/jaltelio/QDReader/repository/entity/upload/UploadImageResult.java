/*
 * Holds what an image upload reports back: access and preview URLs, the source image's width and
 * height, and its MIME type, all set and read through plain accessors.
 */
package com.jaltelio.QDReader.repository.entity.upload;

import com.android.internal.util.Predicate;

public class UploadImageResult {
    private String mAccessUrl;
    private String mPreviewUrl;
    private int mSourceWidth;
    private int mSourceHeight;
    private String mMimeType;
    /**
     * Transient like the index on UploadImageRequest, so Java serialization and Gson's defaults
     * skip it; width, height and index read 0 until they are set.
     */
    private transient int index;

    public UploadImageResult() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getAccessUrl() {
        return mAccessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.mAccessUrl = accessUrl;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.mPreviewUrl = previewUrl;
    }

    public int getSourceWidth() {
        return mSourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.mSourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return mSourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.mSourceHeight = sourceHeight;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
