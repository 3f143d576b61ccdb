/*
 * Decides whether to offer a recommendation dialog and loads the books for it. check combines
 * three things: AB-test switches, a daily counter kept in QDConfig, and the flag and book id
 * stored by setShouldJudgeRecommend. When these pass, it also requires enough reading time today
 * on that book. try2showQuiteReadingDialog runs check and, if it succeeds, asks the activity for
 * dialog data. getReaderBookList fetches either a first list or a replacement list and returns the
 * result through BookListCallback. The flag must be set through setShouldJudgeRecommend before
 * check can return true.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.repository.util.DateUtil
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import app.readtime.ReadTimeReport
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable

/**
 * Object state lasts for the whole process, so the flag and book id survive across activities.
 */
object QDNewUserRecommendDispatcher {
    /**
     * Cleared once try2showQuiteReadingDialog triggers the dialog, so it fires at most once per
     * setShouldJudgeRecommend(true).
     */
    private var shouldJudgeRecommand = false

    /**
     * A value of 0 or below makes judgeReaderTime pass without querying read time.
     */
    private var qdBookId = 0L

    fun check(): Boolean {
        // A missing stored time reads as 0, which is not today, so the first check of a day resets
        // the count to 0.
        if (!TimeUtil.isSameDay(QDConfig.getInstance().getLong("SettingNewUserDialogTime1", 0), System.currentTimeMillis())) {
            QDConfig.getInstance().SetSetting("SettingNewUserDialogCount1", "0")
        }
        val settings = ABTestSwitches
        // All three must hold. For example, with a configured limit of 2, a stored count of 1
        // passes, but a count of 2 fails.
        var result = (settings.isNuDialogEnabled(1)
                && settings.getNuLandingDialogCount(1) > QDConfig.getInstance().getLong("SettingNewUserDialogCount1", 0)
                && shouldJudgeRecommand)
        //每次检查都记录本次时间
        QDConfig.getInstance().SetSetting("SettingNewUserDialogTime1", System.currentTimeMillis().toString() + "")
        // Read time is queried only when the cheaper conditions already pass.
        if (result) {
            result = judgeReaderTime(qdBookId, settings.getNuQuitDialogReadTime(1).toLong())
        }

        return result

    }

    /**
     * When isShow is true, the first dialog list is requested and tracked. Otherwise a replacement
     * list is requested, excluding excludeIds, without tracking.
     */
    fun getReaderBookList(baseActivity: BaseActivity, qdBookId: Long, chapterId: Long, loadType: Int, isShow: Boolean, excludeIds: String, iGetBookCallback: BookListCallback?) {
        val dialogType: Int = ABTestSwitches.getNuDialogType(loadType)
        // A loadType of 1 maps to request type 2; every other loadType maps to 1.
        val type = if (loadType == 1) 2 else 1
        val ob: Observable<ServerResponse<NewUserDialogReader>>

        if (isShow) {
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
            // callback does not run afterwards.
            ob = QDRetrofitClient.getNewUserApi().getRecBookDialog(type, qdBookId, chapterId)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
            ob.netToMain().subscribe(object : QDBaseObserver<NewUserDialogReader>() {
                override fun onHandleSuccess(dialogbean: NewUserDialogReader?) {
                    val re = 1
                    dialogbean?.let {
                        iGetBookCallback?.onBookListLoaded(it, dialogType)
                    }

                    // A null response or an empty list is tracked with pdid "0" and the reason in
                    // ex1. A non-empty list is tracked with pdid "1".
                    val isSize = dialogbean?.bookList?.size
                    if (isSize != null && isSize > 0) {
                        AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_NewUserRecommendBook").setCol("recommend_book_show").setPdt("1011").setPdid("$re").buildCol())
                    } else {
                        AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_NewUserRecommendBook").setCol("recommend_book_show").setPdt("1011").setPdid("0").setEx1("book_size_not_enough").buildCol())
                    }
                }

                override fun onHandleException(throwable: Throwable?): Boolean {
                    iGetBookCallback?.error(throwable)
                    var msg = ""
                    throwable?.let {
                        // A null throwable or message is tracked as an empty ex1.
                        msg = it.message ?: ""
                    }

                    AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_NewUserRecommendBook").setCol("recommend_book_show").setPdt("1011").setPdid("0").setEx1(msg).buildCol())
                    return true
                }
            })
        } else {
            ob = QDRetrofitClient.getNewUserApi().getRecBookChange(type, excludeIds, qdBookId, chapterId)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
            ob.netToMain().subscribe(object : QDBaseObserver<NewUserDialogReader>() {
                override fun onHandleSuccess(dialogbean: NewUserDialogReader?) {
                    dialogbean?.let {
                        iGetBookCallback?.onBookListLoaded(it, dialogType)
                    }
                }

                override fun onHandleException(throwable: Throwable?): Boolean {
                    iGetBookCallback?.error(throwable)
                    return true
                }
            })
        }
    }

    // 今日在该书的阅读分钟数未达到 timeLimit 时返回 false
    fun judgeReaderTime(bookId: Long, timeLimit: Long): Boolean {
        // A limit of 0 turns the time requirement off.
        if (timeLimit == 0L || bookId <= 0) return true
        var result = true
        try {
            val time = ReadTimeReport.sumReadTimeRange(QDUserManager.getInstance().userId, bookId, DateUtil.formatCompactDate(System.currentTimeMillis()))
            // Example: 180000 ms of reading gives 3 minutes, which meets a limit of 3.
            result = time / 60 / 1000 >= timeLimit
            Logger.d("packll", "judgeReaderTime  = $time")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("packll", "error judgeReaderTime")
        }
        return result

    }

    interface BookListCallback {
        /**
         * showType carries the dialog type that ABTestSwitches gives for the request's loadType.
         */
        fun onBookListLoaded(reader: NewUserDialogReader, showType: Int)

        fun error(throwable: Throwable?)
    }

    interface DismissCallback {
        fun onDismiss()
    }

    /**
     * Stores the inputs that check reads on its next call.
     */
    fun setShouldJudgeRecommend(flag: Boolean, bookId: Long) {
        shouldJudgeRecommand = flag
        qdBookId = bookId
    }

    /**
     * Returns false while the activity is closing and inside QDReaderActivity. On success it
     * clears the flag and requests data for the stored book.
     */
    fun try2showQuiteReadingDialog(activity: BaseActivity): Boolean {
        if (activity.isActivityClosing()) return false
        if (activity is QDReaderActivity) return false
        if (check()) {
            shouldJudgeRecommand = false
            activity.getDialogData(true, 1, qdBookId, 0, "", null)
            return true
        } else {
            return false
        }
    }

}
