/*
 * Shows a bottom-sheet list of recharge tasks fetched over the network, and lets the user claim a
 * task's reward or jump to the task's target. onViewInject builds the views and calls getData.
 * getData collects getTasksFlow on lifecycleScope and hands the flattened rows to initRv, which
 * binds them to rechargeTaskAdapter and wires the claim and goto buttons. A successful claim
 * reloads the list and sends a local broadcast, while a goto without an action URL ends the
 * activity with RESULT_CODE_TO_RECHARGE. onResume and onStop start and stop the countdowns on
 * limit-task rows.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.recharge.SingleTask
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity
import com.jaltelio.QDReader.ui.adapter.RechargeTaskAdapter
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskBaseHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskLimitHolder
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class QDRechargeTaskActivity : BaseBottomSheetActivity() {
    /**
     * Assigned in onViewInject. getData, initRv, onResume and onStop all read it, so touching it
     * before onViewInject runs throws.
     */
    lateinit var rvTasks: QDSuperRefreshLayout

    /**
     * Created once on first use, so each later load replaces its dataList instead of building a
     * new adapter.
     */
    private val rechargeTaskAdapter: RechargeTaskAdapter by lazy {
        RechargeTaskAdapter(this)
    }

    /**
     * Flattens one getTaskList response into adapter rows tagged by type: 0 for the header, 1 for
     * firstTask, 2 for limit and 3 for month. If data holds only the header fields, the list has
     * one row. If data is null, an empty list is still emitted.
     */
    private suspend fun getTasksFlow(): Flow<MutableList<Tasks>> {
        return flow {

            val list = mutableListOf<Tasks>()
            val result = RetrofitManager.getRechargeTaskService().getTaskList()
            // A failed response becomes an exception carrying the server message, which getData's
            // catch shows as the loading error.
            if (!result.isSuccess) {
                throw Exception(result.message)
            }
            val taskList = result.data
            if (taskList != null) {
                // The header row is built from the whole response and is always the first row when
                // data is present.
                val head = Tasks()
                head.setTaskHead(taskList)
                head.type = 0
                list.add(head)
                val singleTask = taskList.firstTask
                if (singleTask != null) {
                    val firstTask = Tasks()
                    firstTask.type = 1
                    firstTask.setSingleTask(singleTask)
                    list.add(firstTask)
                }

                // limit and month are already Tasks objects, so only their type is set before they
                // are added. The order is header, first task, limit, month, and absent parts are
                // skipped.
                taskList.limit?.apply {
                    type = 2
                    list.add(this)
                }

                taskList.month?.apply {
                    type = 3
                    list.add(this)
                }
            }
            emit(list)
        }
    }

    /**
     * A cold flow: the takeTask request runs only when the flow is collected, and a failed result
     * surfaces as an exception rather than as an emitted false.
     */
    private suspend fun getAward(group: Long, taskId: Long): Flow<Boolean> {
        return flow {
            val result = RetrofitManager.getRechargeTaskService().takeTask(group, taskId)
            if (!result.isSuccess) {
                throw Exception(result.message)
            }
            this.emit(true)
        }
    }

    /**
     * Claims the reward for one task. Any failure is shown as a toast with the exception message.
     */
    private fun getAwardApi(singleTask: SingleTask) {
        lifecycleScope.launch {
            getAward(singleTask.groupId, singleTask.taskId)
                .catch { exception ->
                    QDToast.show(this@QDRechargeTaskActivity, exception.message, 0)
                }.collect {
                    if (it) {
                        QDToast.show(
                            this@QDRechargeTaskActivity,
                            getStringById(R.string.b8r),
                            0
                        )
                        // Reloads the list so the claimed task's new state appears, then notifies
                        // other screens through a local broadcast on this action string.
                        getData()
                        LocalBroadcastManager.getInstance(this@QDRechargeTaskActivity)
                            .sendBroadcast(Intent("com.jaltelio.QDReader.recharge.task.success"))
                    } else {
                        QDToast.show(
                            this@QDRechargeTaskActivity,
                            getStringById(R.string.b8v),
                            0
                        )
                    }
                }

        }
    }

    /**
     * Runs on the initial load and from the refresh listener, and each call launches a new
     * request. Both the success path and the error path stop the refresh indicator.
     */
    private fun getData() {
        lifecycleScope.launch {
            getTasksFlow()
                .catch { exception ->
                    rvTasks.setRefreshing(false)
                    rvTasks.setLoadingError(exception.message)
                }.collect {
                    initRv(it)
                    rvTasks.setRefreshing(false)
                }

        }
    }

    /**
     * Replaces the adapter data. On the first call it attaches the layout manager and the adapter;
     * on later calls it only signals a full data change.
     */
    private fun initRv(task: MutableList<Tasks>) {
        rechargeTaskAdapter.dataList = task
        if (rvTasks.adapter == null) {
            rvTasks.setLayoutManager(LinearLayoutManager(this))
            rvTasks.setAdapter(rechargeTaskAdapter)
        } else {
            rvTasks.adapter.notifyDataSetChanged()
        }

        // Reassigned on every load. Claim and goto clicks both route back into this activity.
        rechargeTaskAdapter.iButtonEventListener = object : TaskBaseHolder.ButtonEventListener {
            override fun onClaimClick(v: View, singleTask: SingleTask) {
                getAwardApi(singleTask)
            }

            override fun onGotoClick(v: View, singleTask: SingleTask) {
                // Without an action URL, the task is handed back to the caller: the condition
                // extra and RESULT_CODE_TO_RECHARGE are returned and the sheet closes. Otherwise
                // ActionUrlProcess handles the parsed URL and the sheet stays open.
                if (singleTask.actionUrl.isNullOrEmpty()) {
                    val intent = Intent()
                    intent.putExtra("condition", singleTask.condition)
                    setResult(RESULT_CODE_TO_RECHARGE, intent)
                    finish()
                } else {
                    ActionUrlProcess.process(this@QDRechargeTaskActivity, Uri.parse(singleTask.actionUrl))
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The status bar color is set only when the full-screen setting is not 1, and the
        // navigation bar color only when the hide-navigation setting is not 1.
        val theme = QDReaderUserSetting.getInstance()
        if (theme.getFullScreen() != 1) {
            window.statusBarColor = systemBarColor
        }
        val theme2 = QDReaderUserSetting.getInstance()
        if (theme2.getHideNav() != 1) {
            window.navigationBarColor = systemBarColor
        }
        AutoTracker.trackPage(AutoTrackerItem.Builder().setPn(tag).buildPage())
        configActivityData(this, HashMap())
    }

    /**
     * Order matters here. The existing content child is wrapped before inflation, and rvTasks must
     * be assigned before getData runs, because getData's callbacks use it.
     */
    override fun onViewInject(inflater: LayoutInflater, viewContainer: ViewGroup) {
        window.setBackgroundDrawableResource(R.color.i2)
        val decorView = window.decorView
        // 内容延伸到状态栏下方
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Moves the current first child of the content view into a
        // QDUIApplyWindowInsetsFrameLayout that fills the parent, and puts that wrapper back in
        // the child's place.
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val layoutParent = contentView.getChildAt(0)
        contentView.removeView(layoutParent)
        val fitsSystemWindowLayout = QDUIApplyWindowInsetsFrameLayout(this)
        fitsSystemWindowLayout.addView(
            layoutParent,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        contentView.addView(
            fitsSystemWindowLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val rootView = inflater.inflate(R.layout.activity_recharge_task, viewContainer)
        rvTasks = rootView.findViewById(R.id.rvTasks)
        // Load-more and refresh are disabled. The loading layout stays visible until getData
        // reports data or an error.
        rvTasks.setLoadMoreEnable(false)
        rvTasks.setRefreshEnable(false)
        rvTasks.showLoadingLayout(true)
        rootView.findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener { finish(); AppClickTracker.onClick(it) }
        rvTasks.setOnRefreshListener {
            getData()
        }

        getData()
    }

    /**
     * Restarts countdowns only for type 2 rows whose holder at that position is a TaskLimitHolder.
     * Rows without such a holder are skipped.
     */
    override fun onResume() {
        super.onResume()
        val list = rechargeTaskAdapter.dataList
        list?.forEachIndexed { index, item ->
            if (item.type == 2) {
                val holder = rvTasks.qdRecycleView.findViewHolderForAdapterPosition(index)
                if (holder is TaskLimitHolder) {
                    holder.startCountDown()
                }
            }
        }
    }

    /**
     * Mirrors onResume: stops the same countdowns once the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        val list = rechargeTaskAdapter.dataList
        list?.forEachIndexed { index, item ->
            if (item.type == 2) {
                val holder = rvTasks.qdRecycleView.findViewHolderForAdapterPosition(index)
                if (holder is TaskLimitHolder) {
                    holder.stopCountDown()
                }
            }
        }
    }

    private val systemBarColor: Int
        get() = 0

    companion object {
        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            // Started for a result, so the caller receives RESULT_CODE_TO_RECHARGE and the
            // condition extra from onGotoClick.
            context.startActivityForResult(
                Intent(context, QDRechargeTaskActivity::class.java),
                requestCode
            )
        }

        /**
         * Result code set when a goto task has no action URL. The returned Intent carries the
         * task's condition under the "condition" key.
         */
        const val RESULT_CODE_TO_RECHARGE = 100
    }
}
