/*
 * Download listener that runs the given callback when a download completes and ignores start,
 * progress and error events.
 */
package com.ixlefen.ywimagesticker

import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.matrix.trace.core.AppMethodBeat

class MemeImageDownloadListener(private val success: () -> Unit) : IDownloadListener<DownloadInfo>() {
    override fun onStart() {}
    override fun onComplete() {
        AppMethodBeat.i(108290)
        success.invoke()
        AppMethodBeat.o(108290)
    }

    /**
     * Errors are dropped here; only onComplete triggers the callback.
     */
    override fun onError(e: Throwable?) {}
    override fun onNext(downloadInfo: DownloadInfo?) {}
    override fun updatePercent(percent: Int) {}
    override fun updateLength(curLength: Long, length: Long, count: Int) {}
}
