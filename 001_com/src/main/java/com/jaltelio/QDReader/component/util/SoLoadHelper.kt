/*
 * Installs native libraries for a named module and, when needed, fetches them as a zip first.
 * handleActionSo wraps the caller's callback in ForwardingListener and runs InjectOrDownloadTask
 * on the IO pool. That task calls injectSo, which checks the unpacked files in the download
 * directory against the MD5 list in SoConfig, copies them into the app's data directory and loads
 * them. If injection fails, downloadSoZip either reuses a cached zip whose MD5 matches or
 * downloads a new one, and unZipSoRes extracts it and calls injectSo again. countMap, shared
 * across these steps, counts MD5-mismatch retries per module, and ForwardingListener resets it on
 * each final callback.
 */
package com.jaltelio.QDReader.component.util

import android.os.SystemClock

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.FileUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.Md5Util
import com.jaltelio.QDReader.core.util.NativeLibraryLoader
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.repository.entity.config.SoConfig
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.db.DownloadInfoRepository
import com.jaltelio.download.lib.entity.DownloadInfo

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipException

import kotlin.math.max

object SoLoadHelper {
    const val TAG = "SoLoadHelper"
    /**
     * Retry count per module name. withDefault only affects getValue, so the indexed reads below
     * return null for an unseen module and fall back with ?: 0.
     */
    val countMap = ConcurrentHashMap<String, Int>().withDefault { 0 }
    const val MAX_RETRY_COUNT = 3
    /**
     * Evaluated once, when the object is first used. It selects the arm64-v8a or armeabi-v7a
     * subdirectory in getDownloadSoDirPath.
     */
    val supportV8a = NativeLibraryLoader.supportsArm64()

    /**
     * 注入 so
     */
    fun injectSo(moduleName: String, version: String, fileNames: Array<String>): Boolean {
        // Returns true only when the installed copy matches both the requested version and every
        // MD5. A null ApplicationContext skips the let block and ends at the final false, and any
        // exception is logged and also gives false.
        val soDownloadPath = getDownloadSoDirPath(moduleName)

        // The download directory must hold a readable config and every requested file with the
        // right MD5 before anything is copied, because it is the source for each copy below.
        val config = SoConfigLoader.loadSoConfig(soDownloadPath)
        if (config != null && isAllFileValid(moduleName, soDownloadPath, fileNames, config)) {
            //有效性由soConfig 保证
            val validSoFileNames = getSoFileName(fileNames, config)
            try {
                ApplicationContext.getInstance()?.let { app ->
                    //初始化安装目录
                    val soDirPath = getDataDirPath(moduleName)
                    // On first install the directory is created and filled straight away; the
                    // version and MD5 checks below still run on it.
                    val folder = File(soDirPath)
                    if (!folder.exists()) {
                        folder.mkdir()
                        folder.setWritable(true)
                        NativeLibraryLoader.copyNativeLibs(soDownloadPath, soDirPath)
                    }

                    var valid = true
                    // This config is read before any deletion. A version mismatch empties the
                    // folder, so the validity check that follows fails and forces a fresh copy.
                    // Example: the installed config says 1.0 and the request says 1.1, so the
                    // files are deleted, isAllFileValid finds them missing and the copy runs.
                    val soConfig = SoConfigLoader.loadSoConfig(soDirPath)
                    if (soConfig?.version != version) {
                        //删除文件 先赋予权限
                        folder.setWritable(true)
                        FileUtil.deleteFiles(soDirPath, false)
                    }

                    //检查下文件列表
                    if (!isAllFileValid(moduleName, soDirPath, validSoFileNames, soConfig)) {
                        folder.setWritable(true)
                        //删除现有的
                        FileUtil.deleteFiles(soDirPath, false)
                        //copy
                        NativeLibraryLoader.copyNativeLibs(soDownloadPath, soDirPath)
                        //再检查下，如果失败则直接下载更新
                        val checkAgainConfig = SoConfigLoader.loadSoConfig(soDirPath)
                        // Second check after the recopy. If it fails, valid stays false, nothing
                        // is loaded and the caller falls back to downloading.
                        if (checkAgainConfig?.version != version) {
                            Logger.i(TAG, "onError so version wrong")
                            valid = false
                        } else if (!isAllFileValid(
                                moduleName,
                                soDirPath,
                                validSoFileNames,
                                checkAgainConfig
                            )
                        ) {
                            Logger.i(TAG, "onError md5 wrong")
                            valid = false
                        }
                    }


                    //验证完成才load
                    if (valid) {
                        // Loads through the application's class loader from the installed
                        // directory, not the download directory.
                        NativeLibraryLoader.loadLibraryDir(app.classLoader, soDirPath)
                    }
                    return valid
                }
            } catch (e: Exception) {
                Logger.i(TAG, e.localizedMessage)
            }
        }
        return false
    }

    /**
     * Each requested name must appear in config.list, its mapped file must exist in the folder and
     * its MD5 must equal the recorded one; the first failure returns false. A missing folder, an
     * unlistable folder or a null config also gives false, while an empty name array gives true.
     */
    private fun isAllFileValid(
        moduleName: String,
        folderPath: String,
        soFileNames: Array<String>,
        config: SoConfig?
    ): Boolean {
        val folder = File(folderPath)
        if (!folder.exists()) return false
        val fileList = folder.list() ?: return false
        for (fileName in soFileNames) {
            //查找file name
            val moduleSoBean = config?.list?.find { it.name == fileName } ?: return false
            //包含这个文件
            if (fileList.contains(moduleSoBean.file)) {
                val soFile = File(folder, moduleSoBean.file)
                //md5 核对
                val md5 = if ("bdtts" == moduleName) {
                    Md5Util.computeFileMd5Hex(soFile)
                } else {
                    Md5Util.computeFileMd5(soFile)
                }
                if (md5 != moduleSoBean.md5) return false

            } else {
                return false
            }
        }
        return true
    }

    /**
     * Keeps the requested logical names, not the file names, whose config entry points to a file
     * ending in .so. Names missing from the config are dropped. Example: names [a, b] with
     * a→liba.so and b→b.dat give [a].
     */
    private fun getSoFileName(fileNames: Array<String>, config: SoConfig?): Array<String> {
        val validSoFileName = ArrayList<String>()
        fileNames.forEach { name ->
            val moduleSo = config?.list?.find { it.name == name }
            moduleSo?.file?.endsWith(".so")?.let {
                if (it) {
                    validSoFileName.add(name)
                }
            }

        }
        return validSoFileName.toTypedArray()
    }

    private fun getDataDirPath(moduleName: String): String {
        return "${ApplicationContext.getInstance()?.applicationInfo?.dataDir}${File.separator}${moduleName}"
    }

    fun getDownloadSoDirPath(moduleName: String): String {
        // The download layout is <download path>/<module>/<abi>; this is where injectSo looks for
        // the unpacked files and the config.
        return "${StoragePaths2.getDownloadPath()}${File.separator}${moduleName}${File.separator}${if (supportV8a) "arm64-v8a" else "armeabi-v7a"}"
    }

    /**
     * The zip is extracted into this module directory, which is the parent of the ABI directory
     * that getDownloadSoDirPath points at.
     */
    private fun getDownloadModuleDirPath(moduleName: String) =
        StoragePaths2.getDownloadPath() + File.separator + moduleName + File.separator

    /**
     * Returns at once. All checking, downloading and installing happen on the IO pool, and the
     * callback receives results through ForwardingListener.
     */
    fun handleActionSo(
        zipUrl: String,
        zipMD5: String,
        moduleName: String,
        version: String,
        fileNames: Array<String>,
        listener: DownloadCallback? = null
    ) {
        val localListener = ForwardingListener(listener, moduleName)
        ThreadPools.getIoPool()
            .submit(InjectOrDownloadTask(moduleName, version, fileNames, zipUrl, zipMD5, localListener))
    }

    /**
     * Returns true only when the zip's MD5 matches, extraction succeeds and injectSo succeeds.
     * Every other path reports through listener or starts a retry, and returns false.
     */
    private fun unZipSoRes(
        downloadPath: String,
        zipMd5: String,
        moduleName: String,
        version: String,
        soFileNames: Array<String>,
        listener: DownloadCallback,
        zipUrl: String
    ): Boolean {
        val zipName = "$moduleName.zip"
        val zipFile = File(downloadPath, zipName)
        val md5 = if ("bdtts" == moduleName) {
            Md5Util.computeFileMd5Hex(zipFile)
        } else Md5Util.computeFileMd5(zipFile)
        if (md5 == zipMd5) {
            var unZipResult: Boolean
            Logger.i(TAG, "unZipSo start")
            // A ZipException from extraction becomes false, so it is reported as error code -2
            // instead of escaping the IO task.
            unZipResult = if (zipFile.exists()) {
                try {
                    ZipUtils.unzipFile(
                        zipFile.absolutePath, getDownloadModuleDirPath(moduleName), ""
                    )
                } catch (e: ZipException) {
                    Logger.e(TAG, "unZipSo err -> ${e.localizedMessage}")
                    false
                }
            } else {
                false
            }
            Logger.i(TAG, "unZipSo end")

            if (unZipResult) {
                //安装+回调
                if (injectSo(moduleName, version, soFileNames)) {
                    listener.onComplete()
                    return true
                } else {
                    listener.onError("inject so error", -4)
                }
            } else {
                listener.onError("unZipSo err", -2)
            }
        } else {
            Logger.i(TAG, "zip download,onError so md5 wrong")
            zipFile.delete()
            // Retries are bounded per module. With MAX_RETRY_COUNT at 3, counts 0, 1 and 2 each
            // start a new download, and at 3 error -3 is reported. The bad zip is deleted first so
            // that downloadSoZip does not reuse it.
            val retryCount = countMap[moduleName] ?: 0
            if (retryCount < MAX_RETRY_COUNT) {
                countMap[moduleName] = retryCount + 1
                downloadSoZip(zipUrl, zipMd5, moduleName, version, soFileNames, listener)
            } else {
                listener.onError("zip download,retry $MAX_RETRY_COUNT times", -3)
            }
        }
        return false
    }

    /**
     * Unlike unZipSoRes, this method deletes a cached zip with the wrong MD5 and downloads it
     * again without touching the retry count.
     */
    private fun downloadSoZip(
        zipUrl: String, zipMd5: String, moduleName: String,
        version: String, soFileNames: Array<String>, listener: DownloadCallback
    ) {

        val downloadPath = StoragePaths2.getDownloadPath()
        val zipName = "$moduleName.zip"
        val zipFile = File(downloadPath, zipName)
        if (zipFile.exists()) {
            val md5 = if ("bdtts" == moduleName) {
                Md5Util.computeFileMd5Hex(zipFile)
            } else {
                Md5Util.computeFileMd5(zipFile)
            }
            // A cached zip that already matches skips the network entirely.
            if (md5 == zipMd5) {
                //解压安装
                unZipSoRes(
                    downloadPath, zipMd5, moduleName, version, soFileNames, listener, zipUrl
                )
                return
            } else {
                //删除 下载新文件
                zipFile.delete()
            }
        }
        // Checked only when a download is needed, so a cached valid zip still installs offline.
        if (!NetworkUtils2.isNetworkAvailable()) {
            listener.onError("", -10004)
            return
        }

        // Start point on the uptime clock for the cost sent to the tracker. Uptime does not jump
        // when the wall clock is changed.
        val uptimeMillis = SystemClock.uptimeMillis()
        val info = DownloadInfo.builder().apply {
            setDownUrl(zipUrl)
            setSavePath(downloadPath + File.separator + zipName)
            setDownName(zipName)
        }.build()
        QDDownloadManager.getInstance().startDownload(info, object : IDownloadListener<DownloadInfo>() {
            override fun onError(e: Throwable?) {
                listener.onError(e!!.localizedMessage ?: "", -1)
                val costMills = SystemClock.uptimeMillis() - uptimeMillis
                val opTimeMills = System.currentTimeMillis()
                trackerLoadSoPoint(
                    moduleName,
                    version,
                    false,
                    costMills,
                    opTimeMills,
                    e.localizedMessage ?: "",
                    countMap[moduleName] ?: 0
                )
            }

            override fun onNext(downloadInfo: DownloadInfo?) {
                Logger.i(TAG, "onNext")
            }

            override fun onStart() {
                listener.onStartDownload()
                //设置start download 为 0
                DownloadInfoRepository.getInstance().updateDownLength(0, zipUrl)
            }

            override fun onComplete() {
                // Extraction and installation move onto the IO pool instead of running inside the
                // download callback. costMills is taken before unZipSoRes, so it measures download
                // time only.
                ThreadPools.getIoPool().submit(Runnable {
                    val onCompleteTime = SystemClock.uptimeMillis()
                    val costMills = onCompleteTime - uptimeMillis
                    val unZipResult = unZipSoRes(
                        downloadPath, zipMd5, moduleName,
                        version, soFileNames, listener, zipUrl
                    )
                    val opTimeMills = System.currentTimeMillis()
                    // countMap is read after unZipSoRes returns, so it includes any increment made
                    // by a retry there.
                    trackerLoadSoPoint(
                        moduleName,
                        version,
                        unZipResult,
                        costMills,
                        opTimeMills,
                        "",
                        countMap[moduleName] ?: 0
                    )
                })
            }

            override fun updatePercent(percent: Int) {
                //进度最小为1
                listener.updatePercent(max(1, percent))
            }

            override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {
            }
        })

    }

    /**
     * Sends one analytics event per download outcome, from both the failure callback and the unzip
     * path that follows a finished download.
     */
    private fun trackerLoadSoPoint(
        moduleName: String,
        version: String,
        success: Boolean,
        costMills: Long,
        opTimeMills: Long,
        message: String,
        retryCount: Int
    ) {
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("OKR_SoLoad")//埋点key
                .setDid(moduleName)//模块名
                .setDt(version)//版本号
                .setEx1(success.toString())//加载操作是否成功
                .setEx2(costMills.toString())//耗时 毫秒
                .setEx3(opTimeMills.toString())//当前操作时间 毫秒
                .setEx4(message)//异常原因
                .setEx5(retryCount.toString())//重试次数
                .buildCol()
        )
    }

    /**
     * Wraps the caller's optional callback. It logs every event, resets the module's retry count
     * on each final event so the next handleActionSo starts from zero, and hands each call to
     * HandlerUtil.post2. With a null listener, only the logging and the reset happen.
     */
    private class ForwardingListener(
        val listener: DownloadCallback?, private val moduleName: String
    ) : DownloadCallback {
        override fun onComplete() {
            countMap[moduleName] = 0//回到原来
            Logger.i(TAG, "onComplete")
            listener ?: return
            HandlerUtil.post2 {
                listener.onComplete()
            }
        }

        override fun onError(err: String, code: Int) {
            countMap[moduleName] = 0//回到原来
            Logger.e(TAG, err)
            listener ?: return
            HandlerUtil.post2 {
                listener.onError(err, code)
            }
        }

        /**
         * Called when a  task starts transferring data.
         */
        override fun onStartDownload() {
            Logger.i(TAG, "onStartDownload")
            listener ?: return
            HandlerUtil.post2 {
                listener.onStartDownload()
            }
        }

        override fun updatePercent(percent: Int) {
            Logger.i(TAG, "updatePercent -> $percent")
            listener ?: return
            HandlerUtil.post2 {
                listener.updatePercent(percent)
            }
        }
    }

    private class InjectOrDownloadTask(
        private val moduleName: String,
        private val version: String,
        private val fileNames: Array<String>,
        private val zipUrl: String,
        private val zipMD5: String,
        private val listener: ForwardingListener
    ) : Runnable {
        /**
         * Files already unpacked in the download directory are tried first. Only when injectSo
         * fails does the task check the cached zip or download a new one.
         */
        override fun run() {
            val success = injectSo(moduleName, version, fileNames)
            if (!success) {//没有则下载
                downloadSoZip(zipUrl, zipMD5, moduleName, version, fileNames, listener)
            } else {
                listener.onComplete()
            }

        }

    }
}
