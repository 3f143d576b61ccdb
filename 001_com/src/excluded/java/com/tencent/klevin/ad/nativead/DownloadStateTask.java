/*
 * Reports the current state of an ad's app download to its AppDownloadListener once, on the UI
 * thread, after DownloadStartTask has looked the download up. The checks run in a fixed order:
 * complete with exists3() true, then paused, in progress, failed, and installed with the package
 * still present. Anything else, including no download at all, is reported as idle.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.SdkContext;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadStateTask implements Runnable {
    final DownloadStartTask owner;
    final DownloadTask info;

    DownloadStateTask(DownloadStartTask owner, DownloadTask info) {
        this.owner = owner;
        this.info = info;
        AppMethodBeat.i(41596);
        AppMethodBeat.o(41596);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41601);
        // destroy() may clear the listener between the lookup and this run; in that case nothing
        // is reported.
        if (this.owner.owner.downloadListener == null) {
            AppMethodBeat.o(41601);
            return;
        }
        // A COMPLETE task for which exists3() returns false fails this first test, matches none of
        // the later statuses and ends at onIdle().
        if (this.info == null || this.info.listener != DownloadStatus.COMPLETE || !this.info.exists3()) {
            DownloadTask downloadInfo = this.info;
            if (downloadInfo == null || downloadInfo.listener != DownloadStatus.PAUSE) {
                DownloadTask downloadInfo2 = this.info;
                if (downloadInfo2 == null || downloadInfo2.listener != DownloadStatus.PROGRESS) {
                    DownloadTask downloadInfo3 = this.info;
                    if (downloadInfo3 == null || downloadInfo3.listener != DownloadStatus.FAILED) {
                        DownloadTask downloadInfo4 = this.info;
                        // INSTALLED counts only while AppUtils.isInstalled confirms the tag; for
                        // example, an app uninstalled after installing is reported as idle.
                        if (downloadInfo4 == null || downloadInfo4.listener != DownloadStatus.INSTALLED || !AppUtils.isInstalled(SdkContext.getInstance().getContext(), this.info.tag)) {
                            this.owner.owner.downloadListener.onIdle();
                        } else {
                            this.owner.owner.downloadListener.onInstalled(this.info.fileName, this.owner.owner.adBean.getAdm().appName);
                        }
                    } else {
                        this.owner.owner.downloadListener.onDownloadFailed(this.info.fileSize, this.info.endTime, this.info.fileName, this.owner.owner.adBean.getAdm().appName);
                    }
                } else {
                    this.owner.owner.downloadListener.onDownloadActive(this.info.fileSize, this.info.endTime, this.info.fileName, this.owner.owner.adBean.getAdm().appName);
                }
            } else {
                this.owner.owner.downloadListener.onDownloadPaused(this.info.fileSize, this.info.endTime, this.info.fileName, this.owner.owner.adBean.getAdm().appName);
            }
        } else {
            this.owner.owner.downloadListener.onDownloadFinished(this.info.fileSize, this.info.fileName, this.owner.owner.adBean.getAdm().appName);
        }
        AppMethodBeat.o(41601);
    }
}
