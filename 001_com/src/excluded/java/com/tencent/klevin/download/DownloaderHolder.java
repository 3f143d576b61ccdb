/*
 * Keeps one DownloadManagerImpl for the package. init validates its arguments and creates the
 * instance only the first time, ignoring the config on later calls, and getDownloader throws
 * IllegalStateException until init has run.
 */
package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.download.task.DownloadManagerImpl;

final class DownloaderHolder {

    private static DownloadApi downloader;

    private static volatile boolean initialized;

    static DownloadApi getDownloader() {
        if (!initialized) {
            throw new IllegalStateException("must invoke #init method first");
        }
        return downloader;
    }

    static void init(Context appContext, DownloadConfig config) {
        if (appContext==null){
            throw new IllegalArgumentException("appContext is NULL");
        }
        if (config==null){
            throw new IllegalArgumentException("config is NULL");
        }

        // Once initialized is true, later calls still reject null arguments but never replace the
        // downloader.
        if (!initialized) {
            downloader = new DownloadManagerImpl(appContext,config);
            initialized = true;
        }
    }

}
