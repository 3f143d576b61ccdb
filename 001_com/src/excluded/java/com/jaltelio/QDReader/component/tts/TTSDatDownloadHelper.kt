/*
 * Downloads, verifies, unpacks and loads a fixed set of TTS data files and native libraries.
 * checkDat runs on a background executor and checks that every name in datName exists in the TTS
 * directory with the MD5 given in md5ValueMap. If all of them match, it loads the libraries and
 * completes; otherwise it posts downloadDat to the handler. downloadDat reuses a cached zip whose
 * MD5 matches, or downloads it, then passes it to unZipTTS. unZipTTS extracts the zip on the
 * executor, checks the files again, and either loads the libraries or deletes the directory and
 * reports an error through TTSDownloadCallBack.
 */
package com.jaltelio.QDReader.component.tts

import com.jaltelio.QDReader.component.tts.impl.util.TtsDirHelper
import com.jaltelio.QDReader.core.AppHandler
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.PathConfig
import com.jaltelio.QDReader.core.thread.ExecutorHolder
import com.jaltelio.QDReader.core.util.AppStateUtil
import com.jaltelio.QDReader.core.util.FileStore
import com.jaltelio.QDReader.core.util.FileUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.Md5Util
import com.jaltelio.QDReader.core.util.ZipUtil
import com.jaltelio.download.lib.ComponentBuilder
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.entity.DownloadInfo
import com.jaltelio.download.lib.record.DownloadRecorder
import java.io.File
import java.util.TreeSet
import kotlin.math.max

object TTSDatDownloadHelper {
    private const val ZIP_FILENAME = "tts.zip"
    private const val MD5_ZIP_VALUE = "e48f56815b2aa128a25f2dc33fd30db2"
    private const val TTS_DAT_PATH = "https://resources.example/tts/BDTTS_Voice_v3.7.0.zip"
    /**
     * Every name here must be present and match its digest before the set counts as complete.
     * Names ending in .so are also loaded by injectSo.
     */
    private val datName = arrayOf(
        TTSDatNames.FILE_1,
        TTSDatNames.FILE_2,
        TTSDatNames.FILE_3,
        TTSDatNames.FILE_4,
        TTSDatNames.FILE_5,
        TTSDatNames.FILE_6,
        TTSDatNames.FILE_7,
        TTSDatNames.FILE_8)

    /**
     * Expected digest for each datName entry. The checks compare against this map by name, so each
     * datName item needs an entry here.
     */
    private val md5ValueMap = mapOf(TTSDatNames.FILE_1 to "d0bb4f22b6f41e6c2b00bc23b3743cc4",
        TTSDatNames.FILE_2 to "f3de2583e7c89172592eea1d480613ad",
        TTSDatNames.FILE_3 to "345aebe92b34cde3d66236a6ffad3cde",
        TTSDatNames.FILE_4 to "d03a7974efe0af7fe8c70de382690e34",
        TTSDatNames.FILE_5 to "f6f12632008138e77e9ddc5cd24e3ada",
        TTSDatNames.FILE_6 to "9122140ed605b637d2aded1a28afcca",
        TTSDatNames.FILE_7 to "8897ac925493faf7fe437f65fac3d082",
        TTSDatNames.FILE_8 to "1675e003b147196572364bea1764d869")

    private fun downloadDat(callBack: TTSDownloadCallBack) {
        val dir = PathConfig.getDownloadDir()
        File(dir, ZIP_FILENAME).apply {
            // A cached zip is reused only when its MD5 matches. A mismatching one is deleted so
            // the download writes a fresh file.
            if (exists()) {
                if (MD5_ZIP_VALUE == Md5Util.fileMd5(this)) {
                    unZipTTS(absolutePath, callBack)
                    return
                } else {
                    delete()
                }
            }
            // Without a network connection the download is not started and the error goes straight
            // to the callback.
            if (!AppStateUtil.isNetworkConnected()) {
                callBack.onError("", -10004)
                return
            }
            val downloadInfo = DownloadInfo.builder().apply {
                setUrl(TTS_DAT_PATH)
                // The save path is built by string concatenation. dir must end with a separator
                // for this to be the same file that File(dir, ZIP_FILENAME) checks above and that
                // onComplete hashes.
                setSavePath(dir + ZIP_FILENAME)
                setFileName(ZIP_FILENAME)
            }.build()
            // Sets the recorded progress for this URL back to zero, in line with the stale zip
            // having been deleted above.
            DownloadRecorder.getInstance().saveDownloadedLength(0, TTS_DAT_PATH)
            ComponentBuilder.getInstance().startDownload(downloadInfo, object : IDownloadListener<DownloadInfo>() {
                override fun updateLength(length: Long, offset: Long, percentNum: Int) {}
                override fun onStart() {
                    Logger.i("TTS_Download", "onStart")
                    callBack.onStart()
                }

                override fun onComplete() {
                    Logger.i("TTS_Download", "onComplete")
                    // this@apply is the zip File from the outer apply, so the downloaded file
                    // itself is hashed before extraction.
                    val md5 = Md5Util.fileMd5(this@apply)
                    if (MD5_ZIP_VALUE == md5) {
                        //校验正确
                        unZipTTS(absolutePath, callBack)
                    } else {
                        Logger.i("TTS_Download", "onError md5 wrong -> $md5")
                        callBack.onError("onError md5 wrong", -1)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    callBack.onError(e!!.localizedMessage, -2)
                    Logger.i("TTS_Download", "onError -> $e")
                }

                override fun onNext(t: DownloadInfo?) {
                    Logger.i("TTS_Download", "onNext")
                }

                override fun updatePercent(percent: Int) {
                    Logger.i("TTS_Download", "updatePercent -> $percent")
                    // Progress reported to the callback is never below 1. For example, an update
                    // of 0 is passed on as 1.
                    callBack.onProgress(max(1, percent))
                }
            })
        }
    }

    /**
     * Loads only the TTS libraries that the app does not already ship in nativeLibraryDir, taking
     * them from a private copy under the app data dir.
     */
    private fun injectSo() {
        ApplicationContext.getInstance()?.run {
            val ttsDir = TtsDirHelper.getTtsDir(this)
            if (File(ttsDir).exists()) {
                val soTempDir = applicationInfo.dataDir + "/tts/"
                File(soTempDir).apply {
                    if (!exists()) mkdir()
                }
                val soSrc = PathConfig.getRootDir() + "baiduTTS/"
                // Copies only while libbd_etts.so is missing from the temp dir, so later calls
                // skip the copy.
                if (File(soSrc).exists() && !File(soTempDir + "libbd_etts.so").exists()) {
                    FileUtil.copyDir(soSrc, soTempDir)
                }
                val libPath = applicationInfo.nativeLibraryDir
                val soOrig = File(libPath).listFiles()
                // Names of readable libraries already packaged with the app; listFiles may return
                // null, which leaves the set empty.
                val soSets = TreeSet<String>().apply {
                    soOrig?.forEach {
                        if (it.canRead()) {
                            add(it.name)
                        }
                    }
                }
                datName.forEach {
                    // A library is loaded only after its MD5 matches. A mismatch is logged and
                    // that library is skipped without stopping the others.
                    if (it.endsWith(".so") && !soSets.contains(it)) {
                        val soFile = File(soTempDir + it)
                        if (soFile.exists() && md5ValueMap[it] == Md5Util.fileMd5(soFile)) {
                            FileUtil.loadSo(this, classLoader, soFile.absolutePath)
                        } else {
                            Logger.e("TTS_Download", "so md5 check failed:$it")
                        }
                    }
                }
            }
        }
    }


    fun checkDat(callBack: TTSDownloadCallBack, handler: AppHandler) {
        ApplicationContext.getInstance()?.run {
            ExecutorHolder.getDefaultExecutor().submit {
                val dir = TtsDirHelper.getTtsDir(this)
                var res = File(dir).exists()
                if (res) {
                    // Counts the files that exist and match their digest. The set passes only when
                    // the count equals datName.size; with 7 of 8 verified, res is false and a
                    // download is started.
                    res = datName.fold(0) { value, item ->
                        val dataFile = File(dir, item)
                        if (dataFile.exists() && md5ValueMap[item] == Md5Util.fileMd5(dataFile)) {
                            value + 1
                        } else {
                            value
                        }
                    } == datName.size
                    Logger.e("TTS_Download", "all file md5 check result:$res")
                    if (res) {
                        injectSo()
                        callBack.onComplete()
                    }
                }
                // Reached both when the directory is missing and when any file fails its check.
                if (!res) {
                    // The download is started from the handler rather than from this executor
                    // thread.
                    handler.post {
                        downloadDat(callBack)
                    }
                }
            }
        }
    }

    fun unZipTTS(zipFile: String, callBack: TTSDownloadCallBack) {
        ExecutorHolder.getDefaultExecutor().submit {
            Logger.i("TTS_Download", "unZipTTS start")
            File(zipFile).apply {
                // If the zip file is missing, no callback is invoked and only the start and end
                // are logged.
                if (exists()) {
                    try {
                        // Extracts into the download directory, the same directory where the zip
                        // is saved.
                        val unzip = ZipUtil.unzip(absolutePath, PathConfig.getDownloadDir(), "")
                        if (unzip) {
                            val dir = TtsDirHelper.getTtsDir(ApplicationContext.getInstance())
                            // Writes the TTS directory path into a file named TTS in the download
                            // directory.
                            FileStore.write(PathConfig.getDownloadDir() + "TTS", dir)
                            val res = datName.fold(0) { value, item ->
                                val dataFile = File(dir, item)
                                if (dataFile.exists() && md5ValueMap[item] == Md5Util.fileMd5(dataFile)) {
                                    value + 1
                                } else {
                                    value
                                }
                            } == datName.size
                            Logger.e("TTS_Download", "all file md5 check result:$res")
                            if (res) {
                                injectSo()
                                callBack.onComplete()
                            } else {
                                // Removes the whole directory after a failed check, so the next
                                // checkDat finds no directory and downloads again.
                                FileStore.delete(dir, true)
                                callBack.onError("解压的资源包校验失败，请重试", -5)
                            }
                        } else {
                            callBack.onError("解压失败", -3)
                        }
                    } catch (e: Exception) {
                        Logger.i("TTS_Download", "unZipTTS err -> ${e.localizedMessage}")
                        callBack.onError(e.localizedMessage, -4)
                    }
                }
                Logger.i("TTS_Download", "unZipTTS end")
            }
        }
    }


}
