/*
 * Decides whether the app was opened by a landing URL and, if so, shows a continue-reading board
 * at most once for the first book the user left unfinished. setLandingTypeByUrl records the open
 * type, tryShowLanding starts the lookup only for landing opens outside the reader and main
 * screens, and getLastReadBook finds the book off a stream, waits 1.5s and hands it to the
 * activity's bottom board. landingShown is set before the lookup and nothing here clears it, so
 * later calls only notify their callback.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.MainGroupActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

object QDNewUserLandingManager {

    /**
     * 普通的APP打开
     */
    @JvmField
    val TYPE_NORMAL = 0

    /**
     * landing 方式打开
     */
    @JvmField
    val TYPE_LANDING = 1

    /**
     * landing type
     */
    private var landingType = TYPE_NORMAL

    /**
     * Once true, neither tryShowLanding nor getLastReadBook starts another lookup.
     */
    private var landingShown = false

    interface LandingCallback {
        fun onComplete()
    }

    fun tryShowLanding(baseActivity: BaseActivity) {
        AppMethodBeat.i(36880)
        if (landingShown) {
            AppMethodBeat.o(36880)
            return
        }
        // The reader and main group activities never trigger the lookup through this path.
        if (landingType == TYPE_LANDING && (baseActivity !is QDReaderActivity &&
            baseActivity !is MainGroupActivity)) {
            getLastReadBook(baseActivity, null)
        }
        AppMethodBeat.o(36880)
    }

    /**
     * 获取当前landingtype类型
     */
    fun getLandingType() = landingType

    @SuppressLint("CheckResult")
    fun getLastReadBook(baseActivity: BaseActivity, callback: LandingCallback?) {
        AppMethodBeat.i(36897)
        // Whether it is already shown or disabled by config, the callback is still completed so
        // callers can continue.
        if (landingShown || !QDAppConfigHelper.getGoOnReadingEnable()) {
            callback?.onComplete()
            AppMethodBeat.o(36897)
            return
        }
        // Set before the async work, so a second call made while the first is still pending
        // returns at once.
        landingShown = true
        Observable.create<BookItem> {
            AppMethodBeat.i(36855)
            val bookItems = QDBookManager.getInstance().booksByMode
            // Books are scanned in check-level order, and the first one that matches wins.
            QDBookManager.getInstance().sortByCheckLevel(bookItems)
            var bookItem: BookItem? = null
            for (i in bookItems.indices) {
                // A comic counts as unfinished when its saved section differs from the latest
                // updated section; its name and 1-based read index (section 4 gives 5) come from
                // the progress record.
                if (bookItems[i].Type == "comic") {
                    val cmb = ComicConfigManager.getInstance().config?.getManager(1)
                    if (cmb is DalsaTorManager) {
                        bookItem = bookItems[i]
                        val manager: DalsaTorManager = cmb
                        val comic = manager.getComic(bookItems[i].QDBookId.toString())
                        val progress = manager.getReadProgress(QDUserManager.getInstance().getUserId().toString(), bookItems[i].QDBookId.toString())
                        if (progress != null) {
                            bookItem.BookName = progress.comicName
                            bookItem.readIndex = progress.mSectionIndex + 1
                            if (comic != null && comic.lastUpdateSectionId.toString() != progress.sectionId) {
                                break
                            }
                        }
                    }
                } else {
                    // A non-comic book matches when its position is a nonzero chapter id below
                    // LastChapterId; readIndex is the chapter index plus one.
                    bookItem = QDBookManager.getInstance().getBookByQdId(bookItems.get(i).QDBookId)
                    if (bookItem != null) {
                        bookItem!!.readIndex = QDChapterManager.getInstance(
                            bookItem!!.QDBookId, bookItems[i].Type == "qd"
                        )
                            .getChapterIndexInternal(bookItem!!.Position, bookItems[i].Type == "qd") + 1
                        if (bookItem!!.Position < bookItem!!.LastChapterId && bookItem!!.Position != 0L) {
                            break
                        }
                    }
                }
                // 本轮未命中则清空，遍历完仍未命中时结果为 null
                bookItem = null
            }
            // When nothing matches, the error path just completes the callback.
            if (bookItem == null) it.onError(Throwable("没有匹配的书")) else it.onNext(bookItem)
            AppMethodBeat.o(36855)
        }
            .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
            .delay(1500, TimeUnit.MILLISECONDS)
            .netToMain()
            .subscribe({
                baseActivity.showBottomSlideBoard(it, callback)
            }, {
                callback?.onComplete()
            })
        AppMethodBeat.o(36897)
    }

    /**
     * 根据 actionUrl 设置并返回 landing type
     */
    fun setLandingTypeByUrl(actionUrl: String) : Int {
        AppMethodBeat.i(36875)
        // An empty URL, or one that goes to the main page, counts as a normal open.
        landingType = if (!TextUtils.isEmpty(actionUrl) && !ActionUrlProcess.isToMain(actionUrl)) TYPE_LANDING else TYPE_NORMAL
        AppMethodBeat.o(36875)
        return landingType
    }
}
