/*
 * Downloads a zip archive to a local path and, once the download completes, extracts it on the IO
 * pool into a "custom" folder under the splash path and then deletes the archive. The other
 * helpers build that folder path and a fixed archive path inside it, and read an animation file
 * name from app config.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.deleteFile
import java.io.File

fun downCustomVideoADZipFile(zipUrl: String, localPath: String) {
    AppMethodBeat.i(34061)
    QDDownloadManager.getInstance().download(DownloadInfo.builder().apply {
        setDownUrl(zipUrl)
        setSavePath(localPath)
        setDownName("custom_video_ad")
    }.build(), object : IDownloadListener<DownloadInfo>() {
        override fun onStart() {
        }

        override fun onNext(downloadInfo: DownloadInfo?) {
        }

        override fun onComplete() {
            AppMethodBeat.i(32134)
            // unzip into the custom video directory, then remove the downloaded archive
            ThreadPools.getIoPool().submit {
                AppMethodBeat.i(32325)
                ZipUtils.unzipFile(localPath, getCustomVideoADDir(), "")
                deleteFile(localPath) {  }
                AppMethodBeat.o(32325)
            }
            AppMethodBeat.o(32134)
        }

        override fun updatePercent(percent: Int) {
        }

        override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {
        }
    })
    AppMethodBeat.o(34061)
}

fun getCustomVideoADDir() : String {
    AppMethodBeat.i(34031)
    // The splash path is concatenated without adding a separator, and the result ends with one, so
    // callers can append file names directly.
    val dir = "${StoragePaths2.getSplashPath()}custom${File.separator}"
    AppMethodBeat.o(34031)
    return dir
}

fun getAnimationFileName() : String {
    AppMethodBeat.i(34042)
    // Returns "" when the config bean, its animationConfig or the name is null.
    val animationFileName = AppConfig.appConfigBean?.animationConfig?.animationFileName ?: ""
    AppMethodBeat.o(34042)
    return animationFileName
}

fun getCustomVideoADZipPath() : String {
    AppMethodBeat.i(34033)
    // The archive path lies inside the same folder it is extracted into.
    val zipPath = "${getCustomVideoADDir()}custom_video_ad.zip"
    AppMethodBeat.o(34033)
    return zipPath
}
