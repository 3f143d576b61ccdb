/*
 * Shows a message center made of category headers and a paged list of system message senders, all
 * fetched from the message API into one adapter inside a refresh layout. onCreate sets up the top
 * bar and the refresh layout, then checkTeenagerMode either shows an error view, starts the first
 * fetch, or asks for login; finishing login fetches, and cancelling it closes the screen.
 * getMsgCenter shares the pageNum counter with the refresh and load-more listeners. The click,
 * mark-all-read and delete handlers change unread counts or list entries locally, refresh the
 * adapter and post LabelParam(101) on the bus.
 */
package com.jaltelio.QDReader.ui.activity.new_msg

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.LabelParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean
import com.jaltelio.QDReader.repository.entity.new_msg.SystemMsgSender
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.MsgSettingActivity
import com.jaltelio.QDReader.ui.adapter.new_msg.MsgCenterAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.ActivityNavigator
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.jvm.JvmStatic

class NewMsgCenterActivity : BaseActivity() {

    /**
     * Created on first access, which is setAdapter in onCreate; the three method references route
     * header clicks, sender clicks and sender long presses back into this activity.
     */
    private val mAdapter by lazy {
        MsgCenterAdapter(this, this::onHeaderItemClick, this::onSystemMsgClick, this::onSystemMsgLongClick)
    }

    /**
     * Built once and reused for every long press; the item listener is replaced on each press so
     * that it deletes the position that was just pressed.
     */
    private val mDeletePopWindow by lazy {
        QDUIPopupWindow.Builder(this@NewMsgCenterActivity).apply {
            setDirection(1)
            setDividerEnabled(false)
            setTheme(1)
            setArrowSpacing(ResourceUtil.intToPixels(-36))
            setTitle(this@NewMsgCenterActivity.getString(R.string.c5e))
            setOutsideTouchable(true)
        }.build()
    }

    /**
     * Next page to request, starting at 1; a pull-refresh resets it to 1, and it only advances
     * after a page that returned senders.
     */
    private var pageNum = 1
    /**
     * Page size sent with every request.
     */
    val pz = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_topbar_common)
        with(findViewById<QDUITopBar>(ViewIds.mTopBar)) {
            setTitle(R.string.bcs)
            addBackButton().setOnClickListener {
                finish()
            }
            addRightImage(R.drawable.vector_gengduo, R.color.a2a).setOnClickListener {
                showBottomSheet()
            }
        }

        //下拉刷新的界面
        with(findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout)) {
            setEmptyIconAndText(
                getString(R.string.d_4),
                R.drawable.v7_ic_empty_msg_or_notice,
                false
            )
            setEmptyLayoutPaddingTop(0)
            // The loading layout stays visible until the first response or error hides it in
            // getMsgCenter.
            setIsEmpty(false)
            showLoading()
            setAdapter(mAdapter)
            setOnRefreshListener {
                // Resetting to page 1 makes the response handler clear the old list before adding,
                // so refreshed rows are not appended twice.
                pageNum = 1
                getMsgCenter()
            }
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    // Load more reuses pageNum, which the previous successful page already
                    // advanced.
                    getMsgCenter()
                }
            })
        }

        // The first fetch starts here rather than directly in onCreate, so the teenager-mode and
        // login checks run first.
        checkTeenagerMode()
        configActivityData(this, HashMap())
    }

    override fun checkTeenagerMode() {
        if (isTeenagerModeOn) {
            showTeenagerErrorView(ResourceUtil.getStringById(R.string.bcs))
        } else {
            if (isLogin(false)) {
                getMsgCenter()
            } else {
                // The result of login comes back through onLoginComplete, which fetches, or
                // onLoginCancel, which finishes.
                login()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLoginComplete() {
        super.onLoginComplete()
        getMsgCenter()
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        finish()
    }

    /**
     * Worked example: on page 1 with 20 senders, the list is cleared and filled, pageNum becomes 2
     * and load-more stays open. A later call with 0 senders sets isLoadMoreComplete to 2 > 1,
     * which is true. If page 1 has no senders and the list is empty, a placeholder sender with
     * fromId 0 is shown and load-more is not marked complete. If data is null, isEmpty stays true.
     */
    @SuppressLint("CheckResult")
    private fun getMsgCenter() {
        netToMain(RetrofitManager.getMessageApi().getCenter(pageNum, pz))
            .compose(bindToLifecycle())
            .subscribe({
                findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).showLoadingLayout(false)
                findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).isRefreshing = false
                if (it.isSuccess()) {
                    var isLoadMoreComplete = false
                    var isEmpty = true
                    // isEmpty starts from whether the header list is empty, and any non-empty
                    // sender page below overrides it to false.
                    it.data?.let { data ->
                        data.msgCategories?.let { headers ->
                            mAdapter.mHeaderData = headers

                            //是否展示 数据
                            isEmpty = headers.size <= 0
                        }

                        if (pageNum == 1) {
                            //清除数据 避免 下拉刷新时 重复数据
                            mAdapter.mData.clear()
                        }

                        data.systemMsgSenders?.let { systemMsgSenders ->
                            //如果数据 为 空 就默认给一个 系统小助手
                            if (systemMsgSenders.size == 0 && mAdapter.mData.size == 0) {
                                val msgSender = SystemMsgSender()
                                msgSender.fromId = 0
                                mAdapter.mData = mutableListOf(msgSender)
                            } else {
                                mAdapter.mData.addAll(systemMsgSenders)
                            }

                            // Only a non-empty page advances pageNum; an empty page leaves it as
                            // is, so a later load-more asks for the same page again.
                            if (systemMsgSenders.size > 0) {
                                //还有更多数据
                                isLoadMoreComplete = false
                                isEmpty = false
                                //还有数据就 +1
                                pageNum++
                            } else {
                                //没有更多数据
                                isLoadMoreComplete = pageNum > 1
                            }
                        }
                    }

                    findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).setLoadMoreComplete(
                        isLoadMoreComplete
                    )
                    findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).setIsEmpty(isEmpty)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // The failed response leaves pageNum unchanged, so the next refresh or
                    // load-more retries the same page.
                    findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).setLoadMoreComplete(
                        true,
                        false
                    )
                    QDToast.show(
                        this@NewMsgCenterActivity,
                        it.message,
                        false
                    )
                }
            }, {
                // The network-error path also clears the loading and refreshing states first, so
                // the spinner never stays stuck.
                findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).showLoadingLayout(false)
                findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).isRefreshing = false

                findViewById<QDSuperRefreshLayout>(ViewIds.mRefreshLayout).setLoadMoreComplete(
                    true,
                    false
                )
                QDToast.show(
                    this@NewMsgCenterActivity,
                    it.message,
                    false
                )
            })
    }

    /**
     * 标记消息已读
     */
    private fun markMsgHasRead() {
        // The server request and the local zeroing do not wait for each other; the counts are
        // cleared on screen straight away.
        doAllMsgHasRead()
        //标记所有消息已读
        mAdapter.mData.forEach {
            it.count = 0
            it.redPoint = 0
        }

        mAdapter.mHeaderData.forEach {
            it.count = 0
            it.redPoint = 0
        }
        mAdapter.notifyDataSetChanged()
        // The same bus event is posted by both click handlers and by a successful delete whenever
        // unread state changes.
        BusHolder.getBus().post(LabelParam(101))
    }

    /**
     * 所有消息已读
     */
    @SuppressLint("CheckResult")
    private fun doAllMsgHasRead() {
        // Both callbacks are empty, so neither the response nor an error is reported on screen.
        netToMain(RetrofitManager.getMessageApi().setReadAll())
            .compose(bindToLifecycle())
            .subscribe({ }, { })
    }

    /**
     * Redraws the rows whose count and redPoint the click handlers cleared before opening another
     * screen.
     */
    override fun onResume() {
        super.onResume()
        //更新item 回来的时候 有些界面是显式 有的没显式问题
        mAdapter.notifyDataSetChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 消息分类点击事件
     */
    private fun onHeaderItemClick(header: MsgCenterBean.MsgCategory) {
        BusHolder.getBus().post(LabelParam(101))

        // The counts are cleared before navigating, so the badge is already gone when the user
        // comes back.
        header.count = 0
        header.redPoint = 0
        //有消息数据变动 需要重新刷新
        mAdapter.notifyDataSetChanged()
        // The category id list goes to the next screen as an IntArray and is tracked comma-joined,
        // for example ids 3 and 7 become "3,7".
        SocialMsgListActivity.start(this, header.categoryIds.toIntArray(), header.categoryName)
        AutoTracker.track(
            AutoTrackerItem.Builder().setPn(tag).setBtn("layoutHeaderRoot").setDt("32")
                .setDid(header.categoryIds.joinToString(",")).buildClick()
        )
    }

    /**
     * 系统小助手 消息点击事件
     */
    private fun onSystemMsgClick(msgSender: SystemMsgSender, realPosition: Int) {
        BusHolder.getBus().post(LabelParam(101))

        msgSender.count = 0
        msgSender.redPoint = 0
        //有消息数据变动 需要重新刷新
        mAdapter.notifyItemChanged(realPosition)
        // A sender whose name equals string cz8 opens the support page instead of the system
        // message list.
        if (msgSender.name == getString(R.string.cz8)) {
            ActivityNavigator.openSupport(this)
        } else {
            SystemMsgListActivity.start(this, msgSender.fromId)
        }
        AutoTracker.track(
            AutoTrackerItem.Builder().setPn(tag).setBtn("layoutContentRoot")
                .setSpdid(msgSender.fromId.toString()).setSpdt("21").buildClick()
        )
    }

    private fun onSystemMsgLongClick(view: View, realPosition: Int): Boolean {
        with(mDeletePopWindow) {
            // If the shared popup is still open from another row, it is closed before being
            // reattached to this view.
            if (isShowing) {
                dismiss()
            }

            setItemClickListener { popupWindow, _, _ ->
                deleteMsgByPosition(realPosition)
                popupWindow.dismiss()
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn(this@NewMsgCenterActivity.tag).setBtn("layoutDel").buildClick()
                )
                // Returning true from the item listener marks the popup click as handled.
                true
            }
            showAbove(view)
        }
        // Returning true consumes the long press so it is not also handled as a normal click.
        return true
    }

    private fun deleteMsgByPosition(realPosition: Int) {
        // The server delete runs only for a valid position and uses that sender's fromId; the
        // toast shows the server or error message.
        mAdapter.mData.getOrNull(realPosition)?.let {
            netToMain(RetrofitManager.getMessageApi().deleteByFromId(it.fromId))
                .compose(bindToLifecycle())
                .subscribe({ response ->
                    if (response.isSuccess()) {
                        BusHolder.getBus().post(LabelParam(101))
                    } else {
                        QDToast.show(
                            this,
                            response.message,
                            false
                        )
                    }
                }, { e ->
                    QDToast.show(
                        this,
                        e.message,
                        false
                    )
                })
        }

        // The row is removed from the local list right away, without waiting for the delete
        // response; the bounds check stops a stale position from throwing.
        if (realPosition in mAdapter.mData.indices) {
            mAdapter.mData.removeAt(realPosition)
        }

        mAdapter.notifyDataSetChanged()
    }

    private fun showBottomSheet() {
        val bottomSheetBuild = BottomSheetDialog.Builder(this)
        bottomSheetBuild.addItem(getString(R.string.bcg))
        bottomSheetBuild.addItem(getString(R.string.bca))
        bottomSheetBuild.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
            override fun onClick(dialog: BottomSheetDialog, view: View, position: Int, title: String?) {
                dialog.dismiss()
                // Item 0 is the first item added (bcg) and opens message settings; item 1 is bca
                // and marks every message read.
                when (position) {
                    0 -> {
                        startActivity(Intent().apply {
                            setClass(this@NewMsgCenterActivity, MsgSettingActivity::class.java)
                        })
                        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("btnPush").buildClick())
                    }
                    1 -> {
                        markMsgHasRead()
                        AutoTracker
                            .track(AutoTrackerItem.Builder().setPn(tag).setBtn("btnMark").buildClick())
                    }
                }
            }
        })
        bottomSheetBuild.create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The close time is stored in milliseconds, converted to a string, under the
        // SettingMessageReadTime setting.
        QDConfig.getInstance().SetSetting("SettingMessageReadTime", "" + System.currentTimeMillis())
    }

    companion object {

        /**
         * Only calls through to launch, so both entry points start the activity the same way.
         */
        @JvmStatic
        fun start(context: Context) {
            launch(context)
        }

        @JvmStatic
        fun launch(context: Context) {
            // The intent carries no extras; the screen loads all of its data itself once created.
            val intent = Intent(context, NewMsgCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
