/*
 * Runs one-off background jobs chosen by intent action: moving files from an old storage root to a
 * new one, refreshing config, fetching font sets, downloading and installing reader themes,
 * scheduling an audio stop, and fetching an animation asset zip and a native library. Callers use
 * the companion request methods, which put an action and an optional extra on an intent and call
 * startService. onHandleIntent then runs on the service's worker thread and branches on that
 * action. Most branches pass the real work on to a thread pool, an Rx chain or the download
 * manager, so onHandleIntent returns before that work ends. The audio timer uses a single
 * main-looper Handler held in the companion object.
 */
package com.jaltelio.QDReader.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.jaltelio.QDReader.QDApplication
import com.jaltelio.QDReader.audiobook.IAudioPlayerService
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnNet
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.SoLoadHelper
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.config.StoragePaths
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.FileUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.Md5Util
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.matrix.trace.core.AppMethodBeat
import hugo.weaving.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.JvmStatic

class TaskIntentService : IntentService("TaskIntentService") {

    init {
        // Every AppMethodBeat.i call in this class has a matching o call with the same number on
        // every exit path, early returns included. When adding a return, keep each pair matched;
        // the calls do not affect the results.
        AppMethodBeat.i(26916)
        AppMethodBeat.o(26916)
    }

    /**
     * One handler on the main looper is shared by every instance of the service, so
     * StopAudioTimerTask runs on the main thread, not on the worker thread that onHandleIntent uses.
     */
    private val handler: Handler = audioTimerHandler

    /**
     * Queues the move on the low-priority pool and returns at once. The move runs only when the
     * old root exists, is writable and resolves to a different absolute path than the new root.
     * Otherwise the book manager is reset and nothing is moved.
     */
    @DebugLog
    private fun migrateLegacyFiles() {
        AppMethodBeat.i(26834)
        ThreadPools.getBackgroundLowPool().submit(Runnable {
            AppMethodBeat.i(26759)
            val oldFolder = File(StoragePaths.getRootDir())
            val targetFolder = File(StoragePaths2.getRootDir())
            // Comparing absolute paths stops the code from moving a folder into itself when both
            // roots resolve to the same directory.
            if (oldFolder.exists() && oldFolder.canWrite() && oldFolder.absolutePath != targetFolder.absolutePath) {
                Logger.d("TaskIntentService", "oldFolder = $oldFolder ;;;targetFolder = $targetFolder")
                try {
                    // moveFiles handles only top-level files and resets the book manager. By the
                    // time moveFilesRecursively lists the folder, the top-level files that were
                    // renamed or deleted are gone, so the second pass mostly handles
                    // subdirectories.
                    moveFiles(oldFolder, targetFolder)
                    moveFilesRecursively(oldFolder, targetFolder)
                    // This path is built from the external storage directory, not from
                    // StoragePaths.getRootDir(). It is deleted only if neither move threw.
                    FileUtil.deleteFiles(Environment.getExternalStorageDirectory().toString() + "/QDReader", true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The flag is set even when the move threw, so the migration counts as done after
                // a single attempt.
                PreferenceUtils.setBoolean(this@TaskIntentService,
                        "SettingCopyFiles", true)
            } else {
                val application = ApplicationContext.getInstance() as QDApplication
                application.resetBookManager()
                PreferenceUtils.setBoolean(this@TaskIntentService,
                        "SettingCopyFiles", true)
            }
            AppMethodBeat.o(26759)
        })
        AppMethodBeat.o(26834)
    }

    /**
     * A null intent is ignored, and an unknown action reaches the empty else branch.
     */
    override fun onHandleIntent(intent: Intent?) {
        AppMethodBeat.i(26779)
        intent?.run {
            try {
                when (this.action) {
                    // migrateLegacyFiles queues its own work, so this branch does not block the
                    // worker thread.
                    ACTION_FILE_MIGRATE -> {
                        migrateLegacyFiles()
                    }
                    // The config refresh and both font jobs are submitted to the IO pool, and the
                    // worker thread does not wait for them.
                    ACTION_DOWNLOAD_CONFIG -> ThreadPools.getIoPool().submit(Runnable {
                        AppMethodBeat.i(26705)
                        reloadConfig()
                        AppMethodBeat.o(26705)
                    })
                    // ClearFontCacheTask calls downloadAppFonts. RefreshFontCacheTask, on the next
                    // line, calls downloadReadFonts.
                    ACTION_DOWNLOAD_APP_FONTS -> ThreadPools.getIoPool().submit(ClearFontCacheTask)
                    ACTION_DOWNLOAD_READ_FONTS -> ThreadPools.getIoPool().submit(RefreshFontCacheTask)

                    // If the theme extra is missing, getStringExtra returns null and nothing runs.
                    ACTION_THEME_COMPAT -> getStringExtra(EXTRA_PARAM_CurrentTheme)?.run {
                        handleThemeCompat(this)
                    }
                    ACTION_AUDIO_TIMER -> {
                        // A missing extra gives 0. That clears any pending stop without scheduling
                        // a new one.
                        scheduleAudioTimer(getLongExtra(EXTRA_PARAM_TIME, 0))
                    }
                    ACTION_DYNAMIC_THEME -> {
                        // A missing extra gives id 0, which is still sent to the server.
                        downloadDynamicTheme(getLongExtra(EXTRA_PARAM_THEME_ID, 0))
                    }
                    ACTION_DOWNLOAD_PAG_FILE -> {
                        downloadPagFile()
                    }
                    ACTION_DOWNLOAD_PAG_SO -> {
                        downloadPagSo()
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // This catch sees only exceptions thrown while dispatching. Failures inside pool
                // tasks, Rx callbacks or download callbacks happen later and are not caught here.
                CrashReport.postCatchedException(e)
                Logger.exception(e)
            }
        }
        AppMethodBeat.o(26779)
    }

    /**
     * A stateless singleton Runnable, so the same instance is submitted on every request.
     */
    private object ClearFontCacheTask:Runnable{
        override fun run() {
            AppMethodBeat.i(26764)
            FontTypeUtil.getInstance().downloadAppFonts()
            AppMethodBeat.o(26764)
        }

    }
    private object RefreshFontCacheTask:Runnable{
        override fun run() {
            AppMethodBeat.i(26724)
            FontTypeUtil.getInstance().downloadReadFonts()
            AppMethodBeat.o(26724)
        }

    }

    private fun reloadConfig() {
        AppMethodBeat.i(26784)
        AppConfig.refreshConfig()
        AppMethodBeat.o(26784)
    }

    /**活动主题：按主题标识请求对应的主题并下载
     * @param currentThemeId
     */
    @SuppressLint("CheckResult")
    private fun handleThemeCompat(currentThemeId: String) {
        AppMethodBeat.i(26802)
        // The `in` test compares with case, while the when below ignores case. Only exact matches
        // get through. For example, "515_ACTIVITY" fails here and sends no request, and the else
        // branch yielding 0 is not reached through this check.
        if (currentThemeId in arrayOf("515_activity", "yexiu_birthday").asIterable()) {
            val id = when {
                currentThemeId.equals("515_activity", true) -> {
                    1
                }
                currentThemeId.equals("yexiu_birthday", true) -> {
                    2
                }
                else -> {
                    0
                }
            }

            // The returned Disposable is not kept, so the request cannot be cancelled and runs on
            // after onHandleIntent has returned.
            RetrofitManager.getServiceN()
                    .getSpecialTheme(id)
                    .compose(RxTransformers.extractServerData<ReaderThemeEntity>())
                    .subscribeOnNet()
                    .observeOnNet()
                    .subscribe { themeEntity: ReaderThemeEntity ->
                        AppMethodBeat.i(26734)
                        downloadTheme(themeEntity)
                        AppMethodBeat.o(26734)
                    }
        }
        AppMethodBeat.o(26802)
    }

    @SuppressLint("CheckResult")
    private fun downloadDynamicTheme(themeId: Long) {
        AppMethodBeat.i(26811)
        // Fetches the theme detail for themeId. The download starts only when the server's
        // haveStatus is 1; any other value does nothing.
        RetrofitManager.getServiceN()
                .getThemeDetail(themeId)
                .compose(RxTransformers.extractServerData<ReaderThemeEntity>())
                .subscribeOnNet()
                .observeOnNet()
                .subscribe { themeEntity: ReaderThemeEntity ->
                    AppMethodBeat.i(26728)
                    if (themeEntity.haveStatus == 1) {
                        downloadTheme(themeEntity)
                    }
                    AppMethodBeat.o(26728)
                }
        AppMethodBeat.o(26811)
    }

    @SuppressLint("CheckResult")
    private fun downloadTheme(readerThemeEntity: ReaderThemeEntity) {
        AppMethodBeat.i(26819)
        val userManager = QDUserManager.getInstance()
        // The `+ ""` adds nothing. For themeId 42 the path is getThemePath(userId) followed by
        // "42.zip", so the zip name depends on the theme path's trailing separator.
        val savePath = StoragePaths2.getThemePath(userManager.userId) + "" + readerThemeEntity.themeId.toString() + ".zip"
        val builder = DownloadInfo.builder()
        builder.setDownName(readerThemeEntity.themeName)
        builder.setDownUrl(readerThemeEntity.fileUrl)
        builder.setSavePath(savePath)
        val info = builder.build()

        // The old zip is removed on an IO thread first. The download is then started from the main
        // thread, and only if the removal succeeded.
        Observable.just(savePath)
                .observeOn(Schedulers.io())
                .map { s: String? ->
                    AppMethodBeat.i(26776)
                    val file = File(savePath)
                    // ready is false when an existing file could not be deleted. In that case the
                    // download is skipped, so a stale zip is never overwritten in place.
                    val ready = if (file.exists()) {
                        file.delete()
                    } else {
                        true
                    }
                    AppMethodBeat.o(26776)
                    ready
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aBoolean: Boolean ->
                    AppMethodBeat.i(26763)
                    if (aBoolean) {
                        // Only onComplete does work. The start and progress callbacks are left
                        // empty.
                        QDDownloadManager.getInstance().startDownload(info, object : IDownloadListener<DownloadInfo>() {
                            override fun onStart() {
                            }

                            override fun onNext(downloadInfo: DownloadInfo?) {}
                            override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {}
                            override fun updatePercent(percent: Int) {}
                            override fun onComplete() {
                                AppMethodBeat.i(26757)
                                // This chain has no subscribeOn, so the map below, which does the
                                // database save and the unzip, runs on whichever thread calls
                                // onComplete.
                                Observable.just(savePath)
                                        .map({ s: String ->
                                            AppMethodBeat.i(26774)
                                            // The entity is stored with the current user id before
                                            // the unzip. It is saved even if the unzip later
                                            // fails.
                                            readerThemeEntity.userId = userManager.userId
                                            val mainDao = MainDaoProxy.getInstance(applicationContext)
                                            mainDao.getReaderThemeEntityDao().save(readerThemeEntity)
                                            // Unpacks into the user's theme path under a folder
                                            // named after the theme id, replacing that folder. The
                                            // boolean result decides whether the theme is applied.
                                            val unzipAndReplace = ZipUtils.unzipAndReplace(s,
                                                    StoragePaths2.getThemePath(userManager.userId),
                                                    readerThemeEntity.themeId.toString())
                                            // The zip is deleted whatever the unzip returned.
                                            File(s).delete()
                                            AppMethodBeat.o(26774)
                                            unzipAndReplace
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { aBoolean: Boolean ->
                                            AppMethodBeat.i(26760)
                                            // Only after a successful unzip are both theme
                                            // preference keys set to the theme id and the
                                            // background image set to -1.
                                            if (aBoolean) {
                                                PreferenceUtils.setString(applicationContext.applicationContext, "reader_theme",
                                                        readerThemeEntity.themeId.toString())
                                                PreferenceUtils.setString(applicationContext.applicationContext, "general_reader_theme",
                                                        readerThemeEntity.themeId.toString())
                                                val instance = QDReaderUserSetting.getInstance()
                                                instance.setBackImage(-1)
                                            }
                                            AppMethodBeat.o(26760)
                                        }
                                AppMethodBeat.o(26757)
                            }
                        })
                    }
                    AppMethodBeat.o(26763)
                }

        AppMethodBeat.o(26819)
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending callback on the shared handler, so
     * each request replaces the previous one. For example, a request of 600000 followed by one of
     * 0 leaves no stop pending. The delay counts from when the intent is handled, not from when it
     * was sent.
     */
    private fun scheduleAudioTimer(millisInFuture: Long) {
        AppMethodBeat.i(26828)
        handler.removeCallbacksAndMessages(null)
        if (millisInFuture > 0) {
            handler.postDelayed(StopAudioTimerTask, millisInFuture)
        }
        AppMethodBeat.o(26828)
    }

    /**
     * Runs on the main thread through the shared handler. It resets the two audio-stop settings to
     * "0" first, so they are cleared even when no service is connected or playing.
     */
    private object StopAudioTimerTask : Runnable {
        override fun run() {
            AppMethodBeat.i(26749)
            QDConfig.getInstance().SetSetting("SettingAudioStopTime", 0.toString())
            QDConfig.getInstance().SetSetting("SettingAudioTimeType", 0.toString())
            try {
                // Calls on the audio service can throw RemoteException. That exception is printed
                // and swallowed, and the settings reset above still stands.
                val audioService: IAudioPlayerService? = AudioServiceManager.service
                if (audioService != null) {
                    if (audioService.isPlaying) {
                        // setShuffle(false) is called only while the service reports that it is
                        // playing.
                        AudioServiceManager.service.setShuffle(false)
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            AppMethodBeat.o(26749)
        }
    }

    /**
     * Moves only the plain files directly inside src and skips subdirectories. After the loop it
     * resets the book manager, so this step must run before the recursive pass.
     */
    private fun moveFiles(src: File, dest: File?) {
        AppMethodBeat.i(26857)
        if (!src.isDirectory) {
            Logger.d("TaskIntentService", "src not isDirectory !" + src.absolutePath)
            AppMethodBeat.o(26857)
            return
        }
        if (!src.exists()) {
            Logger.d("TaskIntentService", "src is exists !" + src.absolutePath)
            AppMethodBeat.o(26857)
            return
        }
        val files = src.listFiles()
        for (i in files.indices) {
            val file = files[i]
            val name = file.name
            val destFile = File(dest, name)
            if (file.isFile) {
                moveFile(file, destFile)
            }
        }
        (ApplicationContext.getInstance() as QDApplication).resetBookManager()
        AppMethodBeat.o(26857)
    }

    /**
     * Returns false only when src is not a directory. The results of the nested calls and of
     * moveFile are ignored. Destination folders are created only by moveFile, so an empty
     * subdirectory creates nothing at dest.
     */
    private fun moveFilesRecursively(src: File, dest: File?): Boolean {
        AppMethodBeat.i(26873)
        if (!src.isDirectory) {
            Logger.d("TaskIntentService", "src not isDirectory !" + src.absolutePath)
            AppMethodBeat.o(26873)
            return false
        }
        if (!src.exists()) {
            Logger.d("TaskIntentService", "src is exists !" + src.absolutePath)
            AppMethodBeat.o(26873)
            return false
        }
        val files = src.listFiles()
        for (i in files.indices) {
            val file = files[i]
            val name = file.name
            val destFile = File(dest, name)
            if (file.isFile) {
                moveFile(file, destFile)
            } else if (file.isDirectory) {
                moveFilesRecursively(file, destFile)
            }
        }
        AppMethodBeat.o(26873)
        return true
    }

    // 缓存目录下的文件不迁移，直接删除；目标已存在时删除源文件
    private fun moveFile(src: File, des: File): Boolean {
        // Returns true only when renameTo was reached. Missing sources, cache files and collisions
        // all return false.
        AppMethodBeat.i(26890)
        if (!src.exists()) {
            Logger.d("TaskIntentService", "file not exist:" + src.absolutePath)
            AppMethodBeat.o(26890)
            return false
        }
        // This is a substring test. "QDReader/cache" also matches ".../QDReader/cache_retrofit/x",
        // so such files are deleted here before the next check.
        if (src.absolutePath.contains("QDReader/cache")) {
            src.delete()
            AppMethodBeat.o(26890)
            return false
        }
        if (src.absolutePath.contains("QDReader/cache_retrofit")) {
            src.delete()
            AppMethodBeat.o(26890)
            return false
        }
        // Creates the destination's parent folders as needed. The mkdirs result is not checked.
        val desFile = File(des.parent)
        if (!desFile.exists()) {
            desFile!!.mkdirs()
        }
        // When the destination already exists, that copy is kept and the source is deleted.
        if (des.exists()) {
            Logger.d("TaskIntentService", "des file exist:" + des.absolutePath)
            src.delete()
            AppMethodBeat.o(26890)
            return false
        }
        Logger.d("TaskIntentService", "src name = " + src.absolutePath + ";;; des = " + des.absolutePath)
        // The method returns true once renameTo has been called, whatever renameTo returned.
        src.renameTo(des)
        AppMethodBeat.o(26890)
        return true
    }

    /**
     * Ensures the extracted asset folder matches a zip with the expected MD5, reusing a cached zip
     * when it matches and downloading a new one otherwise.
     */
    private fun downloadPagFile() {
        AppMethodBeat.i(26913)
        // The folder and save paths below are built by plain string concatenation, while
        // File(saveFolder, "pag.zip") inserts a separator. They name the same file only when
        // getDownloadPath ends with a separator.
        val saveFolder = "${StoragePaths2.getDownloadPath()}"
        val file = File(saveFolder, "pag.zip")
        val pagFolder = File("${saveFolder}pag/")
        // The extracted folder is deleted on every call, so it is always rebuilt from a verified
        // zip.
        if (pagFolder.exists()) {
            FileUtil.deleteRecursive(pagFolder)
        }
        if (file.exists()) {
            // A cached zip with the expected digest is unpacked and no download is made. A zip
            // with any other digest is deleted and downloaded again.
            if ("4a73d1e545ec57f451b8b513a75fa456" == Md5Util.computeFileMd5(file)) {
                ZipUtils.unzipAndReplace(file.absolutePath, StoragePaths2.getDownloadPath(), "pag")
                AppMethodBeat.o(26913)
                return
            } else {
                file.delete()
            }
        }
        val builder = DownloadInfo.builder()
        builder.setDownUrl("https://image.cdn.example/Android/pag/pag.zip")
        builder.setSavePath("${saveFolder}pag.zip")
        builder.setDownName("pag.zip")
        val info = builder.build()
        QDDownloadManager.getInstance().startDownload(info, object : IDownloadListener<DownloadInfo>() {
            override fun onStart() {}
            override fun onNext(downloadInfo: DownloadInfo?) {}
            override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {}
            override fun updatePercent(percent: Int) {}
            override fun onComplete() {
                AppMethodBeat.i(26767)
                // After the download, the zip is unpacked only if its digest matches. A mismatched
                // zip is left on disk, and the next call deletes it at the cached-zip check.
                if ("4a73d1e545ec57f451b8b513a75fa456" == Md5Util.computeFileMd5(file)) {
                    ZipUtils.unzipAndReplace(file.absolutePath, StoragePaths2.getDownloadPath(), "pag")
                } else {
                    Logger.i("TaskIntentService", "onError pag zip  md5 wrong")
                }
                AppMethodBeat.o(26767)
            }
        })
        AppMethodBeat.o(26913)
    }

    private fun downloadPagSo() {
        AppMethodBeat.i(26900)
        // Picks the arm64-v8a or armeabi-v7a archive, with its matching digest, from
        // SoLoadHelper.supportV8a. It passes the library name, version, expected .so file names
        // and null on to handleActionSo.
        SoLoadHelper.handleActionSo(
                if (SoLoadHelper.supportV8a) {
                    "https://file.cdn.example/Android/pag/libpag_3.2.7.25_arm64-v8a.zip"
                } else {
                    "https://file.cdn.example/Android/pag/libpag_3.2.7.25_armeabi-v7a.zip"
                },
                if (SoLoadHelper.supportV8a) {
                    "d3346b830d654007ffe1648d61be9f07"
                } else {
                    "90fe2f82032edfd7462630f39ca47ffb"
                },"libpag", "3.2.7.25", arrayOf("liblibpag.so"), null)
        AppMethodBeat.o(26900)
    }

    companion object {
        /**
         * The action and extra keys are private, so intents for this service are built only by the
         * request methods below.
         */
        private const val ACTION_FILE_MIGRATE = "com.jaltelio.QDReader.service.action.FILE_MIGRATE"
        private const val ACTION_AUDIO_TIMER = "com.jaltelio.QDReader.service.action.audio.TIMER"
        private const val ACTION_DOWNLOAD_CONFIG = "com.jaltelio.QDReader.service.action.DOWNLOAD_CONFIG"
        private const val ACTION_DOWNLOAD_APP_FONTS = "com.jaltelio.QDReader.service.action.DOWNLOAD_APP_FONTS"
        private const val ACTION_DOWNLOAD_READ_FONTS = "com.jaltelio.QDReader.service.action.DOWNLOAD_READ_FONTS"
        private const val ACTION_THEME_COMPAT = "com.jaltelio.QDReader.service.action.THEME_COMPAT"
        private const val ACTION_DYNAMIC_THEME = "com.jaltelio.QDReader.service.action.DYNAMIC_THEME"
        private const val ACTION_DOWNLOAD_PAG_FILE = "com.jaltelio.QDReader.service.action.DOWNLOAD_PAG_FILE"
        private const val ACTION_DOWNLOAD_PAG_SO = "com.jaltelio.QDReader.service.action.DOWNLOAD_PAG_SO"
        private const val EXTRA_PARAM_THEME_ID = "com.jaltelio.QDReader.service.extra.PARAM.THEME_ID"
        private const val EXTRA_PARAM_CurrentTheme = "com.jaltelio.QDReader.service.extra.PARAM.CurrentTheme"
        private const val EXTRA_PARAM_TIME = "com.jaltelio.QDReader.service.extra.time"

        /**
         * Created once when the companion is first used and shared by every service instance,
         * which lets a new timer request cancel one scheduled by an earlier instance.
         */
        private val audioTimerHandler: Handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun requestConfig(context: Context) {
            AppMethodBeat.i(26756)
            try {
                val intent = Intent(context, TaskIntentService::class.java)
                intent.action = ACTION_DOWNLOAD_CONFIG
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(26756)
        }

        @JvmStatic
        fun requestAppFonts(context: Context) {
            AppMethodBeat.i(26867)
            val intent = Intent(context, TaskIntentService::class.java)
            intent.action = ACTION_DOWNLOAD_APP_FONTS
            try {
                context.startService(intent)
            } catch (e: Throwable) {
                Logger.e(ACTION_DOWNLOAD_APP_FONTS, e.toString())
            }
            AppMethodBeat.o(26867)
        }

        @JvmStatic
        fun requestReadFonts(context: Context) {
            AppMethodBeat.i(26879)
            val intent = Intent(context, TaskIntentService::class.java)
            intent.action = ACTION_DOWNLOAD_READ_FONTS
            try {
                context.startService(intent)
            } catch (e: Throwable) {
                Logger.e(ACTION_DOWNLOAD_READ_FONTS, e.toString())
            }
            AppMethodBeat.o(26879)
        }

        @JvmStatic
        fun requestThemeCompat(context: Context,currentThemeId: String) {
            AppMethodBeat.i(26771)
            val intent = Intent(context, TaskIntentService::class.java)
            intent.action = ACTION_THEME_COMPAT
            intent.putExtra(EXTRA_PARAM_CurrentTheme, currentThemeId)
            context.startService(intent)
            AppMethodBeat.o(26771)
        }

        @JvmStatic
        fun requestDynamicTheme(context: Context, themeId: Long) {
            AppMethodBeat.i(26830)
            val intent = Intent(context, TaskIntentService::class.java)
            intent.action = ACTION_DYNAMIC_THEME
            intent.putExtra(EXTRA_PARAM_THEME_ID, themeId)
            context.startService(intent)
            AppMethodBeat.o(26830)
        }

        @JvmStatic
        fun requestFileMigrate(context: Context) {
            AppMethodBeat.i(26838)
            val intent = Intent(context, TaskIntentService::class.java)
            intent.action = ACTION_FILE_MIGRATE
            context.startService(intent)
            AppMethodBeat.o(26838)
        }

        @JvmStatic
        fun requestPagSo(context: Context) {
            AppMethodBeat.i(26782)
            try {
                val intent = Intent(context, TaskIntentService::class.java)
                intent.action = ACTION_DOWNLOAD_PAG_SO
                context.startService(intent)
            } catch (e: Throwable) {
                Logger.exception(e)
            }
            AppMethodBeat.o(26782)
        }

        @JvmStatic
        fun requestPagFile(context: Context) {
            AppMethodBeat.i(26796)
            try {
                val intent = Intent(context, TaskIntentService::class.java)
                intent.action = ACTION_DOWNLOAD_PAG_FILE
                context.startService(intent)
            } catch (e: Throwable) {
                Logger.exception(e)
            }
            AppMethodBeat.o(26796)
        }

        @JvmStatic
        fun requestAudioTimer(context: Context, time: Long) {
            AppMethodBeat.i(26856)
            try {
                val intent = Intent(context, TaskIntentService::class.java)
                intent.action = ACTION_AUDIO_TIMER
                intent.putExtra(EXTRA_PARAM_TIME, time)
                context.startService(intent)
            } catch (e: Exception) {
                Logger.exception(e)
            }
            AppMethodBeat.o(26856)
        }
    }
}
