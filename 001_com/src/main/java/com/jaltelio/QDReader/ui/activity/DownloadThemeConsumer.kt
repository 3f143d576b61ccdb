/*
 * Reacts to a Boolean by downloading a theme archive when it is true, and only shows a failure
 * toast when it is false. While the download runs, the listener puts a start label and then a
 * percentage on the activity's use-theme button. On completion the archive is unzipped into the
 * current user's theme directory and the theme row is stored. The result is then handled on the
 * main thread, where the activity either opens an apply dialog or saves and applies the theme
 * directly. Every failure path ends with a toast and updateDownloadButton, so the button drops its
 * downloading text.
 */
package com.jaltelio.QDReader.ui.activity

import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 为 true 时下载主题文件，否则提示失败
 */
internal class DownloadThemeConsumer(private val activity: QDReaderThemeDetailActivity, private val downloadInfo: DownloadInfo, private val savePath: String) : Consumer<Boolean> {

    override fun accept(granted: Boolean) {

        AppMethodBeat.i(31948)
        if (granted) {
            QDDownloadManager.getInstance().startDownload(downloadInfo, object : IDownloadListener<DownloadInfo>() {
                override fun onComplete() {
                    AppMethodBeat.i(36431)
                    // No subscribeOn is set, so the map step (userId, unzip, insert, delete) runs
                    // on the thread that calls onComplete; observeOn moves only the result
                    // handling to the main thread.
                    Observable.just(savePath)
                            .map { savePath ->
                                AppMethodBeat.i(34382)

                                //要加入到数据库里面
                                activity.mThemeDetail.userId = QDUserManager.getInstance().userId
                                val mExecutor = MainDaoProxy.getInstance(activity.applicationContext)
                                val readerThemeEntityDao = mExecutor.readerThemeEntityDao
                                //解压到用户主题目录后删除下载文件
                                val newFilePath = StoragePaths2.getThemePath(QDUserManager.getInstance().userId)
                                // The unzip target is the theme directory for the same user id
                                // just written onto mThemeDetail; this Boolean decides both the
                                // insert and what the subscriber receives.
                                val unzip = ZipUtils.unzipAndReplace(savePath, newFilePath, activity.mThemeDetail.themeId.toString())

                                // The theme row is inserted only after a successful unzip.
                                if (unzip) {
                                    readerThemeEntityDao.insert(activity.mThemeDetail)
                                }

                                // The downloaded archive is deleted whether or not the unzip
                                // succeeded.
                                File(savePath).delete()

                                AppMethodBeat.o(34382)
                                unzip
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(aBoolean: Boolean) {
                                    AppMethodBeat.i(34444)
                                    if (aBoolean) {
                                        // Only a successful unzip reaches here, so md5Map gains an
                                        // entry, keyed by theme id, only for themes whose files
                                        // were installed.
                                        activity.md5Map.put(activity.mThemeDetail.themeId, activity.mThemeDetail.md5!!)

                                        //未指定书籍时直接保存并应用主题
                                        if (activity.mBookId != 0L) {
                                            activity.createApplyDialog()
                                        } else {
                                            PreferenceUtils.setString(activity, "reader_theme", activity.mThemeDetail.themeId.toString())
                                            PreferenceUtils.setString(activity, "general_reader_theme", activity.mThemeDetail.themeId.toString())
                                            QDReaderUserSetting.getInstance().setBackImage(-1)
                                            QDReaderUserSetting.getInstance().applyTheme(0)

                                            QDToast.show(activity, getStringById(R.string.bv7), 0)
                                            activity.updateDownloadButton()

                                            activity.sendChangeThemeCommand()
                                        }
                                    } else {
                                        // Reached when unzip returned false; it uses the same
                                        // toast and button refresh as the error consumer and
                                        // onError.
                                        QDToast.show(activity, getStringById(R.string.bv6), 0)
                                        activity.updateDownloadButton()
                                    }

                                    AppMethodBeat.o(34444)
                                }
                            }, object : Consumer<Throwable> {
                                // Receives exceptions thrown in the map step, such as from the
                                // unzip or the database insert.
                                override fun accept(throwable: Throwable?) {
                                    AppMethodBeat.i(34222)
                                    QDToast.show(activity, getStringById(R.string.bv6), 0)
                                    activity.updateDownloadButton()
                                    AppMethodBeat.o(34222)
                                }
                            })
                    AppMethodBeat.o(36431)
                }

                override fun onStart() {
                    AppMethodBeat.i(36451)
                    activity.findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.cty)
                    AppMethodBeat.o(36451)
                }

                // Progress is shown from updateLength instead, so this callback stays empty.
                override fun updatePercent(percent: Int) {
                }

                override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {
                    AppMethodBeat.i(36465)
                    // The percent is computed from the byte counts, not from the percent argument.
                    // For example, 300 of 1200 bytes gives 100*300/1200 = 25, shown as "下载中 25%".
                    // Multiplying before dividing keeps the Long integer division from truncating
                    // to 0.
                    val newPercent = (100 * downLength / totalLength).toInt()
                    activity.findViewById<QDUIButton>(ViewIds.btnUseTheme).text = "下载中 $newPercent%"
                    AppMethodBeat.o(36465)
                }

                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(36480)
                    super.onError(e)
                    // The failed entry is removed from the download manager by the theme's fileUrl
                    // before the failure toast and the button reset.
                    QDDownloadManager.getInstance().removeDownload(activity.mThemeDetail.fileUrl)
                    QDToast.show(activity, getStringById(R.string.bv6), 0)
                    activity.updateDownloadButton()
                    AppMethodBeat.o(36480)
                }

                override fun onNext(downloadInfo1: DownloadInfo?) {
                }
            })
        } else {
            // A false input skips the download entirely.
            QDToast.show(activity, getStringById(R.string.ac6), 0)
        }
        AppMethodBeat.o(31948)
    }
}
