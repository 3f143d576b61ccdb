/*
 * Receives download status changes from the download manager and forwards the ones for this ad to
 * the UI thread as a DownloadStatusTask.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.FileNameUtils;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeDownloadListener implements DownloadListener2 {
    final NativeAdImpl owner;

    NativeDownloadListener(NativeAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41372);
        AppMethodBeat.o(41372);
    }

    @Override // com.tencent.klevin.download.DownloadListener2
    public void onStatusChanged(DownloadStatus status, DownloadTask downloadInfo) {
        AppMethodBeat.i(41374);
        // Only react to the download that belongs to this ad
        if (downloadInfo.fileName.equals(FileNameUtils.fromUrl(this.owner.adBean.getDownload_url()))) {
            // Posting moves the host callback onto the UI thread, whatever thread reported the
            // change.
            ThreadUtils.runOnUiThread(new DownloadStatusTask(this, status, downloadInfo));
        }
        AppMethodBeat.o(41374);
    }
}
