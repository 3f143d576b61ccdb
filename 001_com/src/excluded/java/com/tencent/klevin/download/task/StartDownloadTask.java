/*
 * Starts or continues the download a DownloadInfo2 describes, choosing the action from what the
 * manager's store already holds for the same URL and file name. With no stored task it creates one
 * and starts it. A completed task is restarted if its file is gone, or handed to the installer for
 * APK downloads. A task that is created, started or in progress is left alone, and any other
 * status is resumed. APK starts also report a download_start event keyed by the info's requestId.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.DownloadMode;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.db.DownloadStore;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.utils.ApkUtils;
import com.tencent.klevin.utils.StatReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;

class StartDownloadTask implements Runnable {
    final DownloadManager2 manager;
    final DownloadInfo2 info;

    StartDownloadTask(DownloadManager2 downloadManager, DownloadInfo2 downloadInfo) {
        this.manager = downloadManager;
        this.info = downloadInfo;
        AppMethodBeat.i(77717);
        AppMethodBeat.o(77717);
    }

    @Override
    public void run() {
        String str;
        AppMethodBeat.i(77736);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD downloadInfo = [" + this.info + "]");
        DownloadStore downloadStore = this.manager.store;
        DownloadTask loadTask = downloadStore.findTask(this.info.url, this.info.fileName);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD find_task = [" + (loadTask == null ? "IS_NULL" : loadTask) + "]");
        // This is the first request for this URL and name, so the store creates the record before
        // the scheduler starts it.
        if (loadTask == null) {
            DownloadTask newTask = downloadStore.createTask(this.info);
            Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD START new_task = [" + newTask + "]");
            this.manager.scheduler.start(newTask);
            if (this.info.downloadType == DownloadMode.APK) {
                StatReporter.reportEvent(this.info.extMap.get("requestId"), "download_start");
            }
            ARMLog.i("DOWNLOAD_TRACKING", this.info.fileName + "--download new_task time : " + System.currentTimeMillis());
            // This path returns early, so the trace exit call is repeated here and the old-task
            // tracking log at the end is skipped.
            AppMethodBeat.o(77736);
            return;
        }
        DownloadStatus downloadStatus = loadTask.getDownloadStatus();
        if (downloadStatus == DownloadStatus.COMPLETE) {
            // A COMPLETE record whose file no longer exists goes to the scheduler's restart
            // instead of being treated as finished.
            if (!loadTask.isFileExists()) {
                this.manager.scheduler.restart(loadTask);
                Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD RESTART task = [" + loadTask + "]");
                if (this.info.downloadType == DownloadMode.APK) {
                    StatReporter.reportEvent(this.info.extMap.get("requestId"), "download_start");
                }
            } else {
                Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD ALREADY_FIN task = [" + loadTask + "]");
                if (this.info.downloadType == DownloadMode.APK) {
                    // The install path joins the task's folder and file name with a slash: folder
                    // /data/dl and name a.apk give /data/dl/a.apk.
                    ApkUtils.installApk((loadTask.getFolderPath() + "/") + loadTask.getFileName());
                } else if (this.info.downloadType == DownloadMode.NORMAL) {
                    str = "info.downloadType == DownloadType.NORMAL";
                    Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", str);
                }
            }
        } else if (downloadStatus == DownloadStatus.CREATE || downloadStatus == DownloadStatus.PROGRESS || downloadStatus == DownloadStatus.START) {
            // These three statuses mean the task is already queued or running, so the start
            // request is ignored.
            str = "DO_START_DOWNLOAD DO_NOTHING task = [" + loadTask + "]";
            Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", str);
        } else {
            Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DO_START_DOWNLOAD RESUME task = [" + loadTask + "]");
            // Any status not matched above is resumed from the stored task; this info object is
            // not passed on, so the stored settings are kept.
            this.manager.scheduler.resume(loadTask, false);
        }
        ARMLog.i("DOWNLOAD_TRACKING", this.info.fileName + "--download old_task status : " + downloadStatus + "--time:" + System.currentTimeMillis());
        AppMethodBeat.o(77736);
    }
}
