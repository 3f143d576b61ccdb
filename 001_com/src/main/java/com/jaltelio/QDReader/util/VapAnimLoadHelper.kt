/*
 * Plays a VAP animation from a URL in an AnimView and caches the file on disk. A file already on
 * disk plays at once; otherwise QDDownloadManager fetches it to the same path and playback starts
 * in onComplete. Both paths use center crop and a loop count of Int.MAX_VALUE.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class VapAnimLoadHelper {
    companion object {
        @JvmStatic
        fun load(url: String?, view: AnimView?) {
            AppMethodBeat.i(27386)
            // A null URL returns early, but first closes the trace bracket opened above so each i
            // call is matched by an o.
            if (url == null) {
                AppMethodBeat.o(27386)
                return
            }
            // The cache name is the URL's hashCode as a string, so the same URL always maps to the
            // same file under the download path.
            val fileName = url.hashCode().toString()
            val filePath = StoragePaths2.getDownloadPath() + fileName
            val file = File(filePath)
            if (file.exists()) {
                view?.setScaleType(ScaleType.CENTER_CROP)
                view?.setLoop(Int.MAX_VALUE)
                view?.startPlay(file)
            } else {
                val downloadManager = QDDownloadManager.getInstance()
                val builder = DownloadInfo.builder()
                builder.setDownName(fileName)
                builder.setDownUrl(url)
                builder.setSavePath(filePath)
                // view is nullable and every call on it is safe-called, so a null view still
                // downloads and caches the file for later.
                downloadManager.download(builder.build(),
                    object : IDownloadListener<DownloadInfo>() {
                        override fun onComplete() {
                            AppMethodBeat.i(27055)
                            view?.setScaleType(ScaleType.CENTER_CROP)
                            view?.setLoop(Int.MAX_VALUE)
                            view?.startPlay(file)
                            AppMethodBeat.o(27055)
                        }

                        override fun onStart() {
                        }

                        override fun onNext(t: DownloadInfo?) {
                        }

                        override fun updateLength(
                            currentLength: Long,
                            totalLength: Long,
                            percentInfo: Int
                        ) {
                        }

                        override fun updatePercent(percent: Int) {}
                    })
            }
            AppMethodBeat.o(27386)
        }
    }
}
