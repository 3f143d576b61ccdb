/*
 * Fetches a reader theme from the server and installs it as the active theme. It runs either for a
 * campaign theme chosen by a type string or for a theme chosen by numeric id. The companion's
 * launchers build an intent with one action and one extra, and onHandleIntent routes it to one of
 * the two fetch methods. Both fetches pass the resulting entity to downloadTheme. That method
 * removes any old archive on a computation thread and starts the download on the main thread. On
 * completion it saves the entity, unzips the archive into the user's theme directory and, if
 * unzipping succeeds, writes the theme id to preferences.
 */
package com.jaltelio.QDReader.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.AppConfig2
import com.jaltelio.QDReader.core.util.PreferenceUtil
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.File

class QDSkinCompatService : IntentService("QDSkinCompatService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or an unknown action does nothing.
        if (intent == null) return
        when (intent.action) {
            ACTION_ThemeCompat -> {
                // If the theme string extra is missing, no request is made.
                intent.getStringExtra(EXTRA_PARAM_CurrentTheme)?.let {
                    fetchCampaignTheme(it)
                }
            }

            ACTION_GET_DynamicTheme -> {
                // A missing id extra defaults to 0, and a request is still sent with that value.
                fetchThemeById(intent.getLongExtra(EXTRA_PARAM_THEMEID, 0))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchCampaignTheme(currentThemeType: String) {
        // The membership check is case-sensitive, so only these two exact strings get past it and
        // reach the request.
        if (currentThemeType !in arrayOf("515_activity", "yexiu_birthday")) {
            return
        }

        // Maps the accepted string to the server's type code, so "515_activity" gives 1 and
        // "yexiu_birthday" gives 2.
        val type = when {
            currentThemeType.equals("515_activity", ignoreCase = true) -> 1
            currentThemeType.equals("yexiu_birthday", ignoreCase = true) -> 2
            else -> 0
        }

        // The request runs on the network scheduler and the result arrives on the main thread;
        // errors are only printed, so the caller gets no signal.
        RetrofitManager.getArgusApi2()
                .getSpecialTheme(type)
                .compose(RxTransformers.extractServerData())
                .subscribeOnNet()
                .observeOnMain()
                .subscribe(Consumer<ReaderThemeEntity> { downloadTheme(it) }, Consumer<Throwable> { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun fetchThemeById(themeId: Long) {
        RetrofitManager.getArgusApi2()
                .getThemeDetail(themeId)
                .compose(RxTransformers.extractServerData())
                .subscribeOnNet()
                .observeOnMain()
                .subscribe(Consumer<ReaderThemeEntity> {
                    // Only entities whose haveStatus is 1 are downloaded; any other value is
                    // dropped without notice.
                    if (it.haveStatus == 1) {
                        downloadTheme(it)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun downloadTheme(data: ReaderThemeEntity) {
        // The archive path is the user's theme directory plus the id and ".zip", so theme 42 is
        // saved as that directory followed by "42.zip".
        val path = AppConfig2.getThemeDir(QDUserManager.getInstance().userId) + data.themeId.toString() + ".zip"
        val downloadInfo = DownloadInfo.builder()
                .setDownName(data.themeName)
                .setDownUrl(data.fileUrl)
                .setSavePath(path)
                .build()

        // The deletion runs off the main thread, and its result decides on the main thread whether
        // a download starts.
        Observable.just(path)
                .observeOn(Schedulers.computation())
                .map(ThemeFileDeleter(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    // False means an old archive existed and could not be deleted; no download is
                    // attempted then.
                    if (it) {
                        QDDownloadManager.getInstance()
                                .startDownload(downloadInfo, object : IDownloadListener<DownloadInfo>() {

                                    // Progress callbacks are left empty, so nothing reacts to
                                    // progress.
                                    override fun onStart() {}
                                    override fun onNext(it: DownloadInfo?) {}
                                    override fun updatePercent(percent: Int) {}
                                    override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {}

                                    override fun onComplete() {
                                        // There is no subscribeOn here, so saving and unzipping
                                        // run on whichever thread delivers onComplete. The entity
                                        // is stored with the current user's id before unzipping,
                                        // so the database row is written even if unzipping later
                                        // fails. The archive is deleted after unzipping whatever
                                        // the result.
                                        Observable.just(path).map(Function<String, Boolean> {
                                            data.userId = QDUserManager.getInstance().userId
                                            MainDaoProxy.getInstance(applicationContext)
                                                    .readerThemeEntityDao
                                                    .save(data)
                                            // unzip the downloaded archive, then remove it
                                            ZipUtils
                                                    .unzipAndReplace(
                                                    it,
                                                    AppConfig2.getThemeDir(QDUserManager.getInstance().userId),
                                                    data.themeId.toString()).also { _ -> File(it).delete() }
                                        }).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(Consumer<Boolean> {
                                                    // The theme becomes active only when unzipping
                                                    // reports true; both theme preference keys receive
                                                    // the same id.
                                                    if (it) {
                                                        PreferenceUtil.putString(applicationContext.applicationContext, "reader_theme", data.themeId.toString())
                                                        PreferenceUtil.putString(applicationContext.applicationContext, "general_reader_theme", data.themeId.toString())
                                                        // The background image setting is reset to -1 along
                                                        // with the theme change.
                                                        QDReaderUserSetting.getInstance().backImage = -1
                                                    }
                                                })
                                    }

                                })
                    }
                })
    }

    companion object Launcher {
        /**
         * These action and extra keys must match what the launchers put in and what onHandleIntent
         * reads.
         */
        private const val ACTION_ThemeCompat = "com.jaltelio.QDReader.service.action.ThemeCompat"
        private const val ACTION_GET_DynamicTheme = "com.jaltelio.QDReader.service.action.GET.DynamicTheme"

        private const val EXTRA_PARAM_CurrentTheme = "com.jaltelio.QDReader.service.extra.PARAM.CurrentTheme"

        private const val EXTRA_PARAM_THEMEID = "com.jaltelio.QDReader.service.extra.PARAM.THEMEID"

        /**
         * JvmStatic lets Java callers call the launcher on the service class directly, without
         * naming the companion.
         */
        @JvmStatic
        fun startThemeCompat(context: Context, currentThemeId: String) {
            context.startService(Intent(context, QDSkinCompatService::class.java).apply {
                action = ACTION_ThemeCompat
                putExtra(EXTRA_PARAM_CurrentTheme, currentThemeId)
            })
        }

        @JvmStatic
        fun startThemeById(context: Context, themeId: Long) {
            context.startService(Intent(context, QDSkinCompatService::class.java).apply {
                action = ACTION_GET_DynamicTheme
                putExtra(EXTRA_PARAM_THEMEID, themeId)
            })
        }

    }

    // Deletes any stale theme archive before a new download; true when nothing is left behind
    private class ThemeFileDeleter(private val filePath: String) : Function<String, Boolean> {
        /**
         * The mapped value t is ignored and the constructor's path is checked instead; a missing
         * file counts as success.
         */
        override fun apply(t: String): Boolean = File(filePath).run {
            if (exists()) delete() else true
        }

    }

}
