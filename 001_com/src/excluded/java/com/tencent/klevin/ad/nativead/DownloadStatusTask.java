/*
 * Turns one live download status change into the matching AppDownloadListener callback on the UI
 * thread; NativeDownloadListener posts it. It also keeps the owner's downloadPaused flag up to
 * date. DELETE sets the flag and reports idle, CREATE clears it without any callback, and while
 * the flag is set, PAUSE events are not passed on.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadStatusTask implements Runnable {
    final NativeDownloadListener owner;
    final DownloadStatus status;
    final DownloadTask downloadInfo;

    DownloadStatusTask(NativeDownloadListener owner, DownloadStatus status, DownloadTask downloadInfo) {
        this.owner = owner;
        this.status = status;
        this.downloadInfo = downloadInfo;
        AppMethodBeat.i(41320);
        AppMethodBeat.o(41320);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41330);
        // Nothing is reported once destroy() has cleared the listener, and statuses not handled
        // below are ignored.
        if (this.owner.owner.downloadListener != null) {
            DownloadStatus downloadStatus = this.status;
            if (downloadStatus == DownloadStatus.PROGRESS) {
                this.owner.owner.downloadListener.onDownloadActive(this.downloadInfo.fileSize, this.downloadInfo.endTime, this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
            } else if (downloadStatus == DownloadStatus.CREATE) {
                NativeAdImpl nativeAd = this.owner.owner;
                nativeAd.downloadPaused = false;
            } else if (downloadStatus == DownloadStatus.COMPLETE) {
                this.owner.owner.downloadListener.onDownloadFinished(this.downloadInfo.fileSize, this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
            } else if (downloadStatus == DownloadStatus.PAUSE) {
                // Example: DELETE followed by PAUSE reports only onIdle(); after a later CREATE, a
                // PAUSE reaches onDownloadPaused() again.
                if (!this.owner.owner.downloadPaused) {
                    this.owner.owner.downloadListener.onDownloadPaused(this.downloadInfo.fileSize, this.downloadInfo.endTime, this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
                }
            } else if (downloadStatus == DownloadStatus.DELETE) {
                this.owner.owner.downloadPaused = true;
                this.owner.owner.downloadListener.onIdle();
            } else if (downloadStatus == DownloadStatus.FAILED) {
                this.owner.owner.downloadListener.onDownloadFailed(this.downloadInfo.fileSize, this.downloadInfo.endTime, this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
            } else if (downloadStatus == DownloadStatus.INSTALLED) {
                this.owner.owner.downloadListener.onInstalled(this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
            } else if (downloadStatus == DownloadStatus.START) {
                this.owner.owner.downloadListener.onDownloadStart(this.downloadInfo.fileSize, this.downloadInfo.fileName, this.owner.owner.adBean.getAdm().appName);
            }
        }
        AppMethodBeat.o(41330);
    }
}
