package com.jaltelio.QDReader.audiobook.download;

/**
 * Receives the progress and the outcome of a download request. The calls come from the download
 * threads.
 */
public interface DownloadStatusListener {

    void onProgress(DownloadRequest request, long totalSize, long downloadedSize, int progress);

    void onError(DownloadRequest request, int errorCode, String errorMessage);

    void onComplete(DownloadRequest request);
}
