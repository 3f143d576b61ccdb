package com.tencent.klevin.download.task;

/**
 * Runs the downloader's work (DownloadThreadPool.getDispatcher, PoolTaskExecutor).
 */
public interface DownloadExecutor {
    void execute(Runnable r);
}
