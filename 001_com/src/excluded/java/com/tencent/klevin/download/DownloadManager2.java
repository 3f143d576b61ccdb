/*
 * Gives the rest of the SDK one process-wide entry point to the downloader. getInstance hands out
 * a lazily created DownloadManager2, and init builds the DownloadApi through DownloaderHolder and
 * keeps it in a static field. Every other public method forwards its arguments to that DownloadApi
 * and returns its result. init must run first: until it has, those methods log an error under the
 * KLEVINSDK_downloadApk tag and fall back to -1, null, an empty list or doing nothing, so calls
 * made too early fail quietly rather than throwing.
 */
package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.util.LogPrinter;
import com.tencent.klevin.download.task.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-constructed manager.
     */
    private static volatile DownloadManager2 instance;

    /**
     * Static, so it is shared by the singleton and by any instance made through the public
     * constructor. It stays null until init succeeds, and that null is the state every forwarding
     * method checks.
     */
    private static DownloadApi downloader;

    /**
     * Only used as the logger of the default config that init builds when it is given no config.
     */
    private LogPrinter logger;

    public static DownloadManager2 getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public DownloadManager2() {
        logger = new LogAdapter(this);
    }

    /**
     * Returns -1 before init; afterwards it returns whatever task id the DownloadApi gives back.
     */
    public int startDownload2(DownloadInfo2 info) {
        int taskId = -1;
        if (downloader != null) {
            taskId = downloader.startDownload(info);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null startDownload(DownloadInfo downloadInfo");
        }

        return taskId;
    }


    public void clearDownloadListeners() {
        if (downloader != null) {
            downloader.clearAllDownloadListener();
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null clearAllDownloadListener");
        }
    }

    public void dispatchInstalledEvent(int taskId) {
        if (downloader != null) {
            downloader.dispatchInstalledEvent(taskId);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null dispatchInstalledEvent");
        }
    }


    /**
     * A null config is replaced by the builder defaults (10 redirects, 4 concurrent downloads)
     * plus this manager's logger, which leaves the executor, storage and DNS resolver null.
     * DownloaderHolder only builds its downloader on the first call, so a later init with another
     * config gets the same first downloader back.
     */
    public void init(Context context, DownloadConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("appContext is NULL");
        }

        if (config == null) {
            DownloadConfig.DownloadConfigBuilder builder = new DownloadConfig.DownloadConfigBuilder();
            builder.logger = logger;
            config = builder.build();
        }
        DownloaderHolder.init(context, config);
        downloader = DownloaderHolder.getDownloader();
    }

    public void addDownloadListener(DownloadListener2 listener) {
        if (downloader != null) {
            downloader.addDownloadListener(listener);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null addDownloadListener");
        }
    }

    public void deleteDownload(String url, String fileName) {
        if (downloader != null) {
            downloader.deleteDownload(url, fileName);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null deleteDownload");
        }
    }

    public DownloadTask getDownload(String url, String fileName) {
        DownloadTask downloadTask = null;
        if (downloader != null) {
            downloadTask = downloader.getDownload(url, fileName);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null getDownload");
        }

        return downloadTask;
    }


    /**
     * Starts from an empty list so that callers before init get an empty result instead of null;
     * after init the list comes from the DownloadApi as it is.
     */
    public List<DownloadRecord> getAllCompleteDownload() {
        List<DownloadRecord> result = new ArrayList<>();
        if (downloader != null) {
            result = downloader.getAllCompleteDownload();
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null getAllCompleteDownload");
        }

        return result;
    }

    public void removeDownloadListener(DownloadListener2 listener) {
        if (downloader != null) {
            downloader.removeDownloadListener(listener);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null removeDownloadListener");
        }
    }


    public void pauseDownload(String url, String fileName) {
        if (downloader != null) {
            downloader.pauseDownload(url, fileName);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null pauseDownload");
        }
    }

    /**
     * Has the same -1 fallback as startDownload2, but the task is described only by url and file
     * name.
     */
    public int startDownloadByUrl(String url, String fileName) {
        int taskId = -1;
        if (downloader != null) {
            taskId = downloader.startDownload(url, fileName);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null startDownload(String s, String fileName)");
        }

        return taskId;
    }

    public void loadAllNonFinishList() {
        if (downloader != null) {
            downloader.loadAllNonFinishList();
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null loadAllNonFinishList");
        }
    }

    public DownloadTask getDownloadByPackageName(String packageName) {
        DownloadTask task = null;
        if (downloader != null) {
            task = downloader.getDownloadByPackageName(packageName);
        } else {
            ARMLog.e("KLEVINSDK_downloadApk", "ITkdDownloader is null getDownloadByPackageName");
        }
        return task;
    }
}
