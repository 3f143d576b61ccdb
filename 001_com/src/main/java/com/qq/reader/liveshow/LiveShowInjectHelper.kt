/*
 * Fetches, verifies, unpacks and loads a fixed set of native libraries for the live show.
 * checkLiveShowSo runs on the IO pool and picks a path. If every library is already in the app
 * data dir's txav/ folder, it loads them at once. Otherwise downloadLiveShowSoZip fetches so.zip
 * into the download path, or reuses one already there. unZipSo then checks the archive's MD5 and
 * extracts it, and injectMainProcess copies the extracted liveshow folder into txav/ and loads it.
 * Results reach the caller only through LiveShowInjectListener.
 */
package com.qq.reader.liveshow

import android.app.Application
import android.util.Log
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.AppConfig2
import com.jaltelio.QDReader.network.config.ThreadPoolManager
import com.jaltelio.QDReader.core.util.FileUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NativeLibraryLoader
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.download.lib.entity.DownloadInfo
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipException

object LiveShowInjectHelper {

    /**
     * Required library names; checkLiveShowSo and injectMainProcess each test that every one
     * exists in txav/.
     */
    private val libName = arrayOf("lib_imcore_jni_gyp.so", "libhwcodec.so", "libqalcodecwrapper.so", "libqalmsfboot.so"
            , "libqav_authbuff.so", "libqav_graphics.so", "libqavsdk.so", "libsilk.so"
            , "libstlport_shared.so", "libTcHevcDec.so", "libTcHevcEnc.so", "libTcVpxDec.so", "libTcVpxEnc.so"
            , "libtraeimp-armeabi-v7a.so", "libUDT.so", "libwtcrypto.so", "libxplatform.so")

    /**
     * Loads txav/ without copying or checking, so it depends on an earlier main-process run having
     * filled that folder.
     */
    fun injectLiveShowProcess() {
        // With no application context it returns silently, and no callback is made.
        val context = ApplicationContext.getInstance() ?: return

        val soPath = context.applicationInfo.dataDir + "/txav/"
        Log.i("LiveShow", "QALSERVICE inject so -> " + (NativeLibraryLoader.loadLibraryDir(context.classLoader, soPath)))
    }

    /**
     * Reached from checkLiveShowSo or unZipSo, both already running on the IO pool.
     */
    private fun injectMainProcess(callBack: LiveShowInjectListener) {
        val context = ApplicationContext.getInstance() ?: return

        val soPath = context.applicationInfo.dataDir + "/txav/"
        val soFile = File(soPath)
        if (!soFile.exists()) {
            soFile.mkdir()
        }
        val files = soFile.list()

        val soEncryptPath = AppConfig2.getDownloadPath() + "liveshow"
        val encryptFile = File(soEncryptPath)
        // Copying runs when txav/ is empty or lacks any required library.
        if (encryptFile.exists() && (files == null || files.isEmpty() || libName.any { !File(soPath, it).exists() })) {
            // The source is the liveshow folder under the download path, which
            // downloadLiveShowSoZip deletes before fetching a fresh archive.
            FileUtil.copyDirectory(soEncryptPath, soPath)
        }
        // Loading runs whether or not a copy happened; its boolean alone picks onComplete or
        // onError(-1).
        val loadSo = NativeLibraryLoader.loadLibraryDir(context.classLoader, soPath)
        if (loadSo) {
            callBack.onComplete()
        } else {
            callBack.onError(-1)
        }
        Logger.i("LiveShow", "MainProcess inject so -> $loadSo")

    }

    fun checkLiveShowSo(callBack: LiveShowInjectListener) {
        val context = ApplicationContext.getInstance() ?: return

        ThreadPoolManager.getIoExecutor().submit {
            val soPath = context.applicationInfo.dataDir + "/txav/"
            // Stays true only while every name exists, so a single missing library sends control
            // to the download path.
            var isExit = true
            libName.forEach {
                isExit = isExit && File(soPath, it).exists()
            }
            if (isExit) {
                injectMainProcess(callBack)
            } else {
                downloadLiveShowSoZip(callBack)
            }
        }
    }

    private fun downloadLiveShowSoZip(callBack: LiveShowInjectListener) {
        val dir = AppConfig2.getDownloadPath()

        val soZip = File(dir, "so.zip")
        val filePath = soZip.absolutePath

        // An existing archive is reused without downloading; unZipSo still checks its MD5 and
        // deletes it on mismatch, so the next check downloads again.
        if (soZip.exists()) {
            unZipSo(filePath, callBack)
            return
        }

        val file = File(dir + "liveshow/")
        if (file.exists()) {
            FileUtil.deleteRecursive(file)
        }

        val builder = DownloadInfo.builder().setDownUrl(URL).setSavePath(dir + "so.zip").setDownName("so.zip")
        QDDownloadManager.getInstance().download(builder.build(), object : IDownloadListener<DownloadInfo>() {
            override fun updatePercent(percent: Int) {
                Logger.i("LiveShowDownload", "updatePercent -> $percent")
                callBack.updatePercent(percent)
            }

            override fun updateLength(downloaded: Long, total: Long, percent: Int) {
            }

            override fun onStart() {
                Logger.i("LiveShowDownload", "onStart")
                callBack.onStart()

            }

            override fun onNext(downloadInfo: DownloadInfo?) {
                Logger.i("LiveShowDownload", "onNext")
            }

            override fun onComplete() {
                Logger.i("LiveShowDownload", "onComplete")
                // unZipSo submits its work to the IO pool, so extraction does not run on the
                // download listener's thread.
                unZipSo(filePath, callBack)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                Logger.i("LiveShowDownload", "onError -> $e")
                // Download failures and unzip failures report the same code, -1.
                callBack.onError(-1)
            }
        })

    }

    fun unZipSo(zipFile: String, callBack: LiveShowInjectListener) {
        ThreadPoolManager.getIoExecutor().submit {
            Logger.i("LiveShowDownload", "unZipSo start")

            val file = File(zipFile)
            // A digest mismatch deletes the archive and reports -1; when the file is absent,
            // neither branch runs and no callback fires.
            if (file.exists() && !MD5.equals(fileMd5(file), ignoreCase = true)) {
                Logger.i("LiveShowDownload", "unZipSo md5 mismatch")
                file.delete()
                callBack.onError(-1)
            } else if (file.exists()) {
                val unZip = try {
                    ZipUtils.unzipFile(file.absolutePath, AppConfig2.getDownloadPath(), "")
                } catch (e: ZipException) {
                    Logger.i("LiveShowDownload", "unZipSo err -> ${e.localizedMessage}")
                    false
                }
                if (unZip) {
                    injectMainProcess(callBack)
                } else {
                    callBack.onError(-1)
                }
            }

            Logger.i("LiveShowDownload", "unZipSo end")
        }
    }

    /**
     * Streams the file in 8 KB chunks, so the whole archive is never held in memory.
     */
    private fun fileMd5(file: File): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a"; unZipSo compares
            // the result case-insensitively.
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: IOException) {
            ""
        }
    }
}
