/*
 * Keeps one process-wide reading-task state machine that the reader and book-detail screens share.
 * getBookTaskDialog fetches and caches task entries, then picks an entry to offer from today's
 * visit count and today's read time. receiveTask claims a task. startAnim, resume and pauseTask
 * drive a 200 ms Handler tick that moves currentDuration toward totalDuration and reports progress
 * to registered listeners. When the target is reached the state becomes complete, tagClick then
 * requests the reward, and close or reject paths reset the shared fields.
 */
package com.jaltelio.QDReader.component.bll

import android.content.Context
import android.os.Handler
import app.readtime.ReadTimeReport
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.color2.StringResources
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.universalverify.UniversalVerify
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookReadTaskTake
import com.jaltelio.QDReader.repository.entity.BookTaskDialog
import com.jaltelio.QDReader.repository.entity.TaskDialogBean
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.json.JSONObject

object QDReaderTaskManager {

    /**
     * The state moves to STATE_TOKEN in receiveTask, STATE_TASKING in startAnim,
     * STATE_TASK_COMPLETE in the tick and STATE_TOKEN_AWARD in getAward. rejectTask sets
     * STATE_TASK_REJECT, and only doClose returns it to STATE_NO_TASK.
     */
    const val STATE_NO_TASK = -1
    const val STATE_TOKEN = 0
    const val STATE_TASKING = 1
    const val STATE_TASK_COMPLETE = 2
    const val STATE_TOKEN_AWARD = 3
    const val STATE_TASK_REJECT = 4

    const val POSITION_BOOK_IN = "bookreader_in"
    const val POSITION_DETAIL = "bookdetail_in"
    const val POSITION_BOOK_OUT = "bookreader_out"

    @Retention(AnnotationRetention.RUNTIME)
    annotation class TaskState

    @TaskState
    var taskState = STATE_NO_TASK
    /**
     * Entries from the last fetch, shared by all positions and books. A null or empty list makes
     * getBookTaskDialog fetch again, and resetParams drops it.
     */
    var bookTask: MutableList<BookTaskDialog>? = null

    var currentTask: BookTaskDialog? = null

    var currentTaskId = ""
    var currentTaskPosition = ""
    var currentConfigId = ""

    /**
     * Both are in milliseconds: totalDuration is the task's mCondition times 1000, and
     * currentDuration grows by 200 on each tick.
     */
    var totalDuration = 0L
    var currentDuration = 0L

    /**
     * Starts true, so ticks do nothing until resume clears it; pauseTask and resetParams set it
     * back.
     */
    var isPausing = true
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first
     * initializes the object.
     */
    private var mHandler = Handler()
    private var taskListeners = mutableSetOf<TaskListener>()
    /**
     * Today's 1-based visit number for the last position checked, or -1 after a close; it is
     * matched against each entry's mTimes.
     */
    var currentIn = -1
    private var universalVerify: UniversalVerify? = null
    /**
     * Written whenever an entry is chosen, and read by the completion tracking event in
     * TaskTickRunnable.
     */
    var trackConfigId = ""
    var trackUserStrategyId = ""
    var trackBookId = ""

    fun enterReader(context: Context) {
        // getAward reaches showVerify only through this instance, and doClose disposes and clears
        // it.
        universalVerify = UniversalVerify()
        universalVerify?.init(context)
    }

    fun getBookTaskDialog(activity: RxAppCompatActivity, position: String, bookId: Long, callback: ((TaskDialogBean?, BookTaskDialog?) -> Unit)? = null) {

        // Every position containing the reader entry key shares one visit counter. The counter
        // advances before the early returns below, so the call counts as a visit even when nothing
        // is shown.
        this.currentIn = if (position.contains(POSITION_BOOK_IN)) {
            getCurrentIn(activity, POSITION_BOOK_IN)
        } else {
            getCurrentIn(activity, position)
        }

        // Nothing is offered while any task state other than STATE_NO_TASK is held, including a
        // rejected one.
        if (taskState != STATE_NO_TASK || QDReaderUserSetting.getInstance().pageSwitch == 6) {
            return
        }
        // The cached list is reused for any bookId, so only the first call after a reset hits the
        // network.
        if (!bookTask.isNullOrEmpty()) {
            switchResult(position, currentIn, bookId, callback)
            return
        }

        trackBookId = bookId.toString()
        val observable = QDRetrofitClient.getInstance()
                .getDialogTasks(position, bookId)
                .compose(activity.bindToLifecycle())
        observable.netToMain().subscribe(object : QDBaseObserver<List<BookTaskDialog>>() {
            override fun onHandleSuccess(data: List<BookTaskDialog>?) {
                bookTask = data?.toMutableList()
                switchResult(position, currentIn, bookId, callback)
            }

            // On error bookTask keeps its old value, so the next call fetches again, and the
            // callback is not invoked.
            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                return true
            }
        })
    }

    private fun switchResult(position: String, currentIn: Int, bookId: Long, callback: ((TaskDialogBean?, BookTaskDialog?) -> Unit)? = null) {
        trackBookId = bookId.toString()
        when {
            // Detail is tested first. A position matching neither key, such as the reader exit,
            // invokes no callback.
            position.contains(POSITION_DETAIL) -> showDetailTag(currentIn, callback)
            position.contains(POSITION_BOOK_IN) -> showReadEnterDialog(currentIn, bookId, callback)
        }
    }

    val popStr: String?
        get() {
            // Gives the first non-empty process title among entries at the claimed position. It
            // gives null before a claim and after completion.
            if (taskState == STATE_TASKING || taskState == STATE_TOKEN) {
                bookTask?.forEach {
                    if (it.mPosition == currentTaskPosition) {
                        it.mDialog?.mProcess?.mTitle?.let { tag ->
                            if (tag.isNotEmpty()) {
                                return tag
                            }
                        }
                    }
                }
            }
            return null
        }

    fun receiveTask(activity: RxAppCompatActivity, position: String, bookId: Long, callback: ((result: Boolean, taskId: String) -> Unit)? = null) {
        trackBookId = bookId.toString()
        var matchedTask: BookTaskDialog? = null
        // If several entries share the position, the last one sets both currentTask and the config
        // id.
        bookTask?.forEach {
            if (it.mPosition == position) {
                currentTask = it
                matchedTask = it
            }
        }
        currentConfigId = matchedTask?.mConfigId ?: ""
        // With no matching entry or an empty config id, the call reports failure without sending a
        // request.
        if (currentConfigId.isEmpty()) {
            callback?.invoke(false, "")
            return
        }
        if (currentConfigId.isNotEmpty()) {
            val observable = QDRetrofitClient.getInstance()
                    .receiveTask(currentConfigId, bookId.toString())
                    .compose(activity.bindToLifecycle())
            observable.netToMain().subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleSuccess(data: JSONObject?) {
                    currentTaskId = data?.optString("Id").orEmpty()
                    // For example, mCondition 60 gives 60000. The state only becomes STATE_TOKEN
                    // here; ticking starts once startAnim runs while not paused.
                    totalDuration = (currentTask?.mDialog?.mTask?.mCondition ?: 0L) * 1000
                    taskState = STATE_TOKEN
                    currentTaskPosition = position
                    callback?.invoke(true, currentTaskId)
                }

                override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                    callback?.invoke(false, "")
                    // A failed claim moves to STATE_TASK_REJECT, which blocks further dialogs
                    // until a close.
                    rejectTask()
                    return false
                }
            })
        }
    }

    // read callback

    fun tagClick(activity: RxAppCompatActivity, bookId: Long, callback: (BookReadTaskTake?) -> Unit, callback1: (TaskDialogBean?, needStart: Boolean) -> Unit) {
        trackBookId = bookId.toString()
        // While tasking or awarded, a tap passes back the process dialog, with needStart true only
        // when tasking. After completion a tap requests the reward, and other states ignore the
        // tap.
        when (taskState) {
            STATE_TASKING -> {
                currentTask?.mDialog?.mProcess?.let {
                    callback1(it, true)
                }
            }
            STATE_TASK_COMPLETE -> {
                getAward(activity, bookId, callback = callback)
            }
            STATE_TOKEN_AWARD -> {
                currentTask?.mDialog?.mProcess?.let {
                    callback1(it, false)
                }
            }
        }

    }

    private fun getAward(activity: RxAppCompatActivity,
                         bookId: Long,
                         bandid: Int = 0,
                         captchaTicket: String = "",
                         captchaRandStr: String = "",
                         challenge: String = "",
                         validate: String = "",
                         seccode: String = "",
                         sessionKey: String = "",
                         callback: (BookReadTaskTake?) -> Unit) {
        trackBookId = bookId.toString()
        val observable = QDRetrofitClient.getInstance()
                .takeReward(currentTaskId, bookId.toString(), sessionKey, bandid, captchaTicket, captchaRandStr, challenge, validate, seccode)
                .compose(activity.bindToLifecycle())
        observable.netToMain().subscribe(object : QDBaseObserver<BookReadTaskTake>() {
            override fun onHandleSuccess(data: BookReadTaskTake?) {
                // A null body skips this block, so the callback is not invoked.
                data?.let {
                    val riskConf = it.mRiskConf
                    // banId 2 or 3 runs verification and then repeats this request with the
                    // verification values and the session key, reusing the same callback. If
                    // universalVerify is null, nothing follows.
                    if (riskConf != null && (riskConf.banId == 2 || riskConf.banId == 3)) {
                        universalVerify?.showVerify(riskConf) { ticket, randStr, challenge, validate, seccode ->
                            getAward(activity, bookId, riskConf.banId, ticket, randStr, challenge, validate, seccode, riskConf.sessionKey, callback)
                        }
                    } else if (riskConf != null && riskConf.banId == 1) {
                        // banId 1 only shows a toast and leaves STATE_TASK_COMPLETE, so another
                        // tag tap requests the reward again.
                        QDToast.show(activity, StringResources.lingqushibai, 0)
                    } else {
                        taskState = STATE_TOKEN_AWARD
                        callback(data)
                        taskListeners.forEach { it.onAward() }
                    }
                }
            }

            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                callback(null)
                // Reports null, then rejects, which also clears all listeners.
                rejectTask()
                return super.onHandleError(errorCode, errorMessage)
            }
        })
    }

    fun closeTaskFromRead(bookId: Long) {
        doClose(bookId)
    }

    fun closeTaskFromDetail(bookId: Long) {
        // Closes only when no task was claimed and the book matches the last tracked one, so
        // leaving detail never ends a claimed task.
        if (taskState == STATE_NO_TASK && bookId.toString() == trackBookId) {
            doClose(bookId)
        }
    }

    private fun doClose(bookId: Long) {
        trackBookId = bookId.toString()
        // The cancel request is sent only for running or completed tasks. Claimed-but-unstarted
        // and awarded tasks are reset locally without a request.
        if (taskState == STATE_TASKING || taskState == STATE_TASK_COMPLETE) {
            val observable = QDRetrofitClient.getInstance()
                    .cancelTask(currentTaskId, bookId.toString())
            observable.netToMain().subscribe()
        }
        resetParams()
        currentIn = -1
        taskState = STATE_NO_TASK
        universalVerify?.dispose()
        universalVerify = null
    }

    fun pauseTask() {
        isPausing = true
        // Dropping the pending tick freezes currentDuration, and resume continues from that value.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        isPausing = false
        // Only a running task restarts here; a task that is only claimed still needs a direct
        // startAnim call.
        if (taskState == STATE_TASKING) {
            startAnim()
        }
    }

    fun startAnim() {
        if (taskState == STATE_TASK_REJECT) {
            return
        }
        // Awarded and completed states only replay their listener event, so a listener registered
        // later still learns the final state.
        if (taskState == STATE_TOKEN_AWARD) {
            taskListeners.forEach { it.onAward() }
            return
        }
        if (taskState == STATE_TASK_COMPLETE) {
            taskListeners.forEach { it.onComplete() }
            return
        }
        // Moves a claimed task to running while time remains. If the target is already reached,
        // the first tick marks completion instead.
        if (currentDuration < totalDuration) {
            taskState = STATE_TASKING
            taskListeners.forEach { it.onStart() }
        }
        // Clearing first keeps a single tick chain; a second chain would advance progress twice as
        // fast.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.post(TaskTickRunnable())
    }

    fun showReadExitDialog(tasking: Boolean, bookId: Long): TaskDialogBean? {
        if (QDReaderUserSetting.getInstance().pageSwitch == 6) return null
        var popDialog: TaskDialogBean? = null
        // With tasking true, returns the running task's confirm dialog. Otherwise it returns the
        // reader-exit offer when mTimes lists today's visit number, no task is held and the
        // read-time check passes. The last matching entry wins.
        if (tasking) {
            if (taskState == STATE_TASKING) {
                bookTask?.forEach {
                    if (it.mPosition == currentTaskPosition) {
                        it.mDialog?.mConfirm?.let { confirm ->
                            popDialog = confirm
                        }
                        trackConfigId = it.mConfigId ?: ""
                        trackUserStrategyId = it.mUserStrategyId ?: ""
                    }
                }
            }
        } else {
            bookTask?.forEach {
                if (it.mPosition != null && it.mPosition == POSITION_BOOK_OUT) {
                    it.mTimes?.let { dependQ ->
                        if (dependQ.contains(currentIn) && taskState == STATE_NO_TASK && judeReadTime(it)) {
                            popDialog = it.mDialog?.mTask
                            trackConfigId = it.mConfigId ?: ""
                            trackUserStrategyId = it.mUserStrategyId ?: ""
                        }
                    }
                }
            }
        }
        return popDialog
    }

    fun rejectTask() {
        // This state persists until doClose, and getBookTaskDialog and startAnim both stop on it.
        taskState = STATE_TASK_REJECT
        resetParams()
    }

    private fun resetParams() {
        bookTask?.clear()
        // Listeners are cleared too, so screens must register again after a reject or close.
        taskListeners.clear()
        bookTask = null
        currentTaskId = ""
        currentTask = null
        currentDuration = 0L
        isPausing = true
        mHandler.removeCallbacksAndMessages(null)
    }

    fun registerTaskListener(taskListener: TaskListener) {
        taskListeners.add(taskListener)
    }

    fun removeTaskListener(taskListener: TaskListener) {
        taskListeners.remove(taskListener)
    }

    /**
     * onProgress receives currentDuration divided by totalDuration; for example, 30000 of 60000
     * gives 0.5.
     */
    interface TaskListener {
        fun onProgress(progress: Float)
        fun onStart()
        fun onComplete()
        fun onAward()
    }

    //bookdetail_in,bookreader_in,bookreader_out
    private fun showDetailTag(currentIn: Int, callback: ((TaskDialogBean?, BookTaskDialog?) -> Unit)? = null) {
        var popDialog: BookTaskDialog? = null
        // Matches the position exactly and passes the notice dialog. The last entry whose mTimes
        // contains the visit number and that passes the read-time check wins. With no match, the
        // callback still runs, with both arguments null and empty tracking ids.
        bookTask?.forEach {
            if (it.mPosition != null && it.mPosition == POSITION_DETAIL) {
                it.mTimes?.let { dependQ ->
                    if (dependQ.contains(currentIn) && judeReadTime(it)) {
                        popDialog = it
                    }
                }
            }
        }
        trackConfigId = popDialog?.mConfigId ?: ""
        trackUserStrategyId = popDialog?.mUserStrategyId ?: ""
        callback?.invoke(popDialog?.mDialog?.mNotice, popDialog)
    }

    private fun showReadEnterDialog(currentIn: Int, bookId: Long, callback: ((TaskDialogBean?, BookTaskDialog?) -> Unit)? = null) {
        trackBookId=bookId.toString()
        var popDialog: BookTaskDialog? = null
        bookTask?.forEach {
            // Unlike the detail path, this matches any position containing the reader entry key,
            // and it passes the task dialog.
            if (it.mPosition?.contains(POSITION_BOOK_IN) == true) {
                it.mTimes?.let { dependQ ->
                    if (dependQ.contains(currentIn) && judeReadTime(it)) {
                        popDialog = it
                    }
                }
            }
        }
        trackConfigId = popDialog?.mConfigId ?: ""
        trackUserStrategyId = popDialog?.mUserStrategyId ?: ""
        callback?.invoke(popDialog?.mDialog?.mTask, popDialog)
    }

    private fun judeReadTime(bean: BookTaskDialog): Boolean {
        //判断当日阅读时长
        try {
            val readTime = ReadTimeReport.sumReadTimeAll(QDUserManager.getInstance().userId, com.jaltelio.QDReader.repository.util.DateUtil.formatCompactDate(System.currentTimeMillis()))
            Logger.d("packll", "judgeReaderTime  = ${readTime}")
            // Today's total for the current user is divided by 1000 and compared with
            // mShowCondition. With mShowCondition 1800, 1500000 gives 1500 and shows the entry,
            // while 2000000 gives 2000 and does not.
            return readTime / 1000 <= bean.mShowCondition
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("packll", "error judgeReaderTime")
        }
        // When the read time cannot be computed, the entry is allowed.
        return true
    }

    private fun getCurrentIn(activity: RxAppCompatActivity, position: String,needAutoAdd:Boolean = true): Int {
        val count = PreferenceUtils.getInt(activity, "${position}_count", 1)
        val timeStamp = PreferenceUtils.getLong(activity, "${position}_time", 0L)
        val currentTime = System.currentTimeMillis()
        // Returns today's 1-based visit number. When the stored time is on another day, it stores
        // 2 and returns 1; the next visit returns 2 and stores 3. With needAutoAdd false, the
        // count is returned without advancing. The timestamp is rewritten on every call.
        return if (DateUtil.isSameDay(timeStamp, currentTime)) {
            if (needAutoAdd){
                PreferenceUtils.setInt(activity, "${position}_count", count + 1)
            }
            count
        } else {
            PreferenceUtils.setInt(activity, "${position}_count", 2)
            1
        }.apply {
            PreferenceUtils.setLong(activity, "${position}_time", System.currentTimeMillis())
            Logger.d("packll", "current in result = $this")
        }
    }

    private class TaskTickRunnable : Runnable {
        override fun run() {
            // A paused tick returns without reposting, which ends the chain until startAnim posts
            // again.
            if (QDReaderTaskManager.isPausing) return
            if (QDReaderTaskManager.currentDuration < QDReaderTaskManager.totalDuration) {
                // Each tick adds 200 ms of progress, and the next tick is posted 200 ms later.
                // With mCondition 60, totalDuration is 60000 and is reached after 300 ticks.
                QDReaderTaskManager.currentDuration += 200
                QDReaderTaskManager.taskListeners.forEach {
                    it.onProgress(QDReaderTaskManager.currentDuration * 1.0f / QDReaderTaskManager.totalDuration)
                }

                QDReaderTaskManager.mHandler.postDelayed(this, 200)

            } else {
                // Once the target is reached, the following tick marks completion, sends the
                // tracking event and onComplete, and posts nothing further. With a total of 60000,
                // that is the 301st tick.
                QDReaderTaskManager.taskState = QDReaderTaskManager.STATE_TASK_COMPLETE

                // 阅读任务完成tag曝光
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setCol("yuedurenwuwc")
                        .setPdt("1")
                        .setPdid(QDReaderTaskManager.trackBookId)
                        .setSpdt("55")
                        .setSpdid(QDReaderTaskManager.trackConfigId)
                        .setEx1(QDReaderTaskManager.trackUserStrategyId)
                        .buildCol()
                )

                QDReaderTaskManager.taskListeners.forEach {
                    it.onComplete()
                }
            }
        }
    }
}
