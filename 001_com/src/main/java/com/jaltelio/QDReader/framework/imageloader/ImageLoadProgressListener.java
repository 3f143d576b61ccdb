package com.jaltelio.QDReader.framework.imageloader;

/**
 * Download progress of an image that GlideLoaderUtil.loadWithProgress loads.
 */
public interface ImageLoadProgressListener {

    /**
     * @param isComplete true once the image is shown
     * @param percentage 0 to 100
     * @param bytesRead  bytes read so far
     * @param totalBytes length of the image, as the server gives it
     */
    void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes);
}
