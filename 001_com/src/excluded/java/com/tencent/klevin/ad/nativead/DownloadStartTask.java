/*
 * Background step, submitted by NativeAdImpl.setDownloadListener(), that looks up any existing
 * download for the ad's download URL and hands the result to the UI thread.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.download.AppDownloadManager;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.FileNameUtils;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadStartTask implements Runnable {
    final NativeAdImpl owner;

    DownloadStartTask(NativeAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41638);
        AppMethodBeat.o(41638);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41639);
        // Skips the lookup when the ad bean is missing or the download listener is gone, for
        // example after destroy() cleared it.
        if (!(this.owner.adBean == null || this.owner.downloadListener == null)) {
            DownloadTask info = AppDownloadManager.getInstance().getDownload(this.owner.adBean.getDownload_url(), FileNameUtils.fromUrl(this.owner.adBean.getDownload_url()));
            // The looked-up task may be null; DownloadStateTask reports that case as idle.
            ThreadUtils.runOnUiThread(new DownloadStateTask(this, info));
        }
        AppMethodBeat.o(41639);
    }
}
