package com.jaltelio.QDReader.comic.download;

/**
 * Counts of the section downloads of one comic, as the download manager reports them.
 */
public class DownloadProgress {
    /** 101 while downloads are running. */
    public int state;
    public int downloadingCount;
    public int waitingCount;
    public int pendingCount;
    public int successCount;
    public int downloadedCount;
    public int updateCount;
    public int errorCount;
    public int failedCount;
}
