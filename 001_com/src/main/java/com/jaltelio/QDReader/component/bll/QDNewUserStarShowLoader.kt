/*
 * Holds process-wide state for a new-user reading task and drives its status, dialogs and reward
 * claim. getFreshManStarShow (asynchronous) and getFreshManStarShowBySync (blocking) fetch the
 * task into showResult and derive starShowTypeFromServer from its reading times.
 * checkNewUserReadingTimeToStarShow, showNewUserStarShowTipDialog and takeFreshManStarReward all
 * read showResult and return without doing anything while it is null, so a fetch has to succeed
 * first. The asynchronous requests are bound to the passed activity through RxLifecycle's
 * bindToLifecycle. A reward claim either shows a progress dialog or marks the task rewarded and
 * reports back through its callback.
 */
package com.jaltelio.QDReader.component.bll

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.QDRxNetException
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.res.DrawableIds
import com.jaltelio.QDReader.repository.entity.NewUserStarShowResult
import com.jaltelio.QDReader.repository.entity.NewUserStarTakeRewardResult
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer

object QDNewUserStarShowLoader {

    /**
     * STOP, START, LIGHT and REWARD run 0 to 3, and -1 marks a failed request. STOP is also
     * compared with reward item statuses, and LIGHT with the reward's finish value.
     */
    const val STAR_SHOW_STOP = 0
    const val STAR_SHOW_START = 1
    const val STAR_SHOW_LIGHT = 2
    const val STAR_SHOW_REWARD = 3
    const val STAR_SHOW_ERROR = -1

    /**
     * Each fetch overwrites this, so a response without data can clear it.
     */
    var showResult: NewUserStarShowResult? = null

    private var rewardResult: NewUserStarTakeRewardResult? = null

    /**
     * Written by both fetch methods (including on error) and set to REWARD by a successful claim.
     */
    var starShowTypeFromServer = STAR_SHOW_STOP

    /**
     * 进入阅读页判断用户是否看书达到指定的时长
     * @param activity 调用的activity页面
     * @param callBack 记录结果回调
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun checkNewUserReadingTimeToStarShow(activity: RxAppCompatActivity, callBack: () -> Unit) {
        // Without a fetched task no request is made and callBack never runs.
        val needTime = showResult?.needReadingTime ?: return

        RetrofitManager.getServiceN()
                .getUserReadingTime()
                .compose(activity.bindToLifecycle())
                .netToMain()
                .subscribe(Consumer {
                    // Missing data ends the handler silently. Reaching the needed time counts as
                    // complete: with needTime 1800, a TodayTotal of 1800 or 2000 calls back, while
                    // 1500 does not.
                    val readingTime = it.data?.optLong("TodayTotal") ?: return@Consumer
                    val starShowComplete = readingTime >= needTime
                    Logger.e("QDNewUserStarShowController", "handleNewUserStarShow starShowComplete -> $starShowComplete")
                    if (starShowComplete) {
                        callBack()
                    }
                })
    }

    /**
     * 获取新手明星秀书籍
     * @param activity 调用的activity页面
     * @param bookId 阅读书籍
     * @param chapterId 阅读章节id
     * @param callBack 明星秀状态回调
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun getFreshManStarShow(activity: RxAppCompatActivity, bookId: Long, chapterId: Long, callBack: (startShowType: Int) -> Unit) {
        RetrofitManager.getNewUserApi()
                .fetchShowResult(bookId, chapterId)
                .compose(activity.bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .netToMain()
                .subscribe(Consumer { data ->
                    showResult = data
                    // When the extracted data is null, showResult is cleared and callBack is not
                    // called.
                    showResult?.let {
                        // A needed time of 0 means STOP whatever has been read. Otherwise 600 read
                        // of 1800 needed gives START, and 1800 of 1800 gives LIGHT.
                        starShowTypeFromServer =
                            if (it.needReadingTime == 0L) {
                                STAR_SHOW_STOP
                            } else {
                                if (it.readingTime < it.needReadingTime) {
                                    STAR_SHOW_START
                                } else STAR_SHOW_LIGHT
                            }

                        callBack(starShowTypeFromServer)
                    }
                }, Consumer {
                    // Any error sets ERROR and still calls back. The previous showResult is kept.
                    starShowTypeFromServer = STAR_SHOW_ERROR

                    callBack(starShowTypeFromServer)
                })
    }

    /**
     * 同步获取新手明星秀书籍
     * @param bookId 阅读书籍
     * @param chapterId 阅读章节id
     */
    @JvmStatic
    fun getFreshManStarShowBySync(bookId: Long, chapterId: Long): Boolean {
        // execute() blocks the calling thread until the HTTP response arrives.
        val execResult =
                RetrofitManager.getNewUserApi()
                        .fetchShowResultSync(bookId, chapterId).execute().let {
                            // A successful response becomes TransferData holding true, or null
                            // when the body or its data is missing. An unsuccessful HTTP status
                            // becomes Otherwise.
                            if (it.isSuccessful) {
                                TransferData(it.body()?.let { result ->
                                    showResult = result.data

                                    showResult?.let { showResult ->
                                        true.also {
                                            starShowTypeFromServer =
                                                    if (showResult.needReadingTime == 0L) {
                                                        STAR_SHOW_STOP
                                                    } else {
                                                        if (showResult.readingTime < showResult.needReadingTime) STAR_SHOW_START
                                                        else STAR_SHOW_LIGHT
                                                    }
                                        }
                                    }
                                })
                            } else {
                                Otherwise
                            }
                        }

        // Otherwise sets ERROR and returns false. A TransferData without a Boolean returns false
        // and leaves starShowTypeFromServer unchanged.
        return when (execResult) {
            is Otherwise -> {
                starShowTypeFromServer = STAR_SHOW_ERROR

                false
            }
            is TransferData<*> -> {
                execResult.data as? Boolean ?: false
            }
        }
    }

    /**
     * 弹出新手明星秀介绍对话框
     * @param ctx 调用的Context
     */
    @JvmStatic
    fun showNewUserStarShowTipDialog(ctx: Context, unLoginCallBack: () -> Unit) {
        // Each content entry becomes a dialog row with icon id 0.
        val tempShowResult = showResult ?: return

        val tipItems = arrayListOf<QDUICommonTipDialog.DesInfo>()
        tempShowResult.contentList?.forEach {
            tipItems.add(QDUICommonTipDialog.DesInfo(0, it.title, it.content))
        }

        val builder = QDUICommonTipDialog.Builder(ctx).apply {
            setButtonType(0)
            setTitle(tempShowResult.title)
            setDesInfos(tipItems)
            setOkText(tempShowResult.btnText)
            setWidth(DensityUtil.dp2px(290F))
            setOkListener(object : QDUICommonTipDialog.OkClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    // A user who is not logged in triggers unLoginCallBack. The dialog is
                    // dismissed in every case, and any exception from dismiss is ignored.
                    if (!QDUserManager.getInstance().isLogin()) {
                        unLoginCallBack()
                    }

                    try {
                        di?.dismiss()
                    } catch (e: Exception) {
                    }
                }
            })
        }

        builder.build().apply {
            setCanceledOnTouchOutside(false)
            show(true)
        }
    }

    /**
     * 弹出新手明星任务中书籍领取点亮进度对话框
     * @param ctx 调用的Context
     */
    @JvmStatic
    fun showNewUserStarTakeRewardTipDialog(ctx: Context, result: NewUserStarTakeRewardResult) {
        val tipItems = arrayListOf<QDUICommonTipDialog.DesInfo>()
        result.list?.forEach {
            // A status equal to STAR_SHOW_STOP (0) gets the fail icon, and any other value gets
            // the finish icon.
            tipItems.add(QDUICommonTipDialog.DesInfo(if (it.status == STAR_SHOW_STOP) DrawableIds.vector_new_user_fail
            else DrawableIds.vector_new_user_finish, it.title, it.subTitle))
        }

        val builder = QDUICommonTipDialog.Builder(ctx).apply {
            setButtonType(0)
            setTitle(result.title)
            setSubtitle(result.subTitle)
            setDesInfos(tipItems)
            setOkText(result.btnText)
            setWidth(DensityUtil.dp2px(290F))
        }

        // No OK listener is set here, so the button's behaviour comes from the dialog's defaults.
        builder.build().apply {
            setCanceledOnTouchOutside(false)
            show(true)
        }
    }

    /**
     * 领取新手明星书籍bonus
     * @param activity 调用的activity页面
     * @param bookId 阅读书籍
     * @param callBack 领取结果回调
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun takeFreshManStarReward(activity: RxAppCompatActivity, bookId: Long, callBack: (takeRewardResult: NewUserStarTakeRewardResult?, toast: String?) -> Unit) {
        // The fetched task's taskId is sent as the star id. Without it, nothing is requested and
        // callBack is not called.
        val starId = showResult?.taskId ?: return

        RetrofitManager.getNewUserApi()
                .takeReward(bookId, starId)
                .compose(activity.bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .netToMain()
                .subscribe(Consumer {
                    rewardResult = it
                    rewardResult?.let { result ->
                        if (result.finish < STAR_SHOW_LIGHT) {
                            showNewUserStarTakeRewardTipDialog(activity, result)
                        } else {
                            // 领取成功
                            starShowTypeFromServer = STAR_SHOW_REWARD
                            callBack(it, "")
                        }
                    }
                }, Consumer {
                    // Only QDRxNetException errors reach callBack, with a null result and the
                    // exception message. Other errors are dropped.
                    if (it is QDRxNetException) {
                        callBack(null, it.message)
                    }
                })
    }
}
