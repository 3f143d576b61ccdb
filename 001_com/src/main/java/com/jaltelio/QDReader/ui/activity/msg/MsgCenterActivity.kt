/*
 * Shows a message-center screen with a header row of message categories and a list of system
 * message senders, both filled from the local database and a category config. getMsgConfig merges
 * a sender query with a category load that reads cached settings first and falls back to the
 * network. Each emitted wrapper fills either the adapter's header data or its list data, and
 * completion hides the loading state and redraws once. Clicks mark items read in the database off
 * the main thread while zeroing local counts at once. Long-press deletes a conversation, and the
 * top-bar menu opens settings or marks everything read locally and on the server.
 */
package com.jaltelio.QDReader.ui.activity.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.LabelParam
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory
import com.jaltelio.QDReader.component.entity.msg.MsgSender
import com.jaltelio.QDReader.component.entity.msg.MsgWrapper
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo
import com.jaltelio.QDReader.component.retrofit.HttpResultTransform
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.database.dao.MessageRecordDao2
import com.jaltelio.QDReader.database.dao.MessageSenderDao
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.MsgActivity
import com.jaltelio.QDReader.ui.activity.MsgSettingActivity
import com.jaltelio.QDReader.ui.adapter.msg.MsgCenterAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.ActivityNavigator

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_recycler_topbar_common.*

/**
 * 消息中心
 */
class MsgCenterActivity : BaseActivity() {

    // Built lazily on first use; the four callbacks route header clicks, sender clicks and
    // long-presses back into this activity's handlers.
    private val mAdapter by lazy {
        MsgCenterAdapter(
                context = this,
                onHeaderItemClickListener = { this.onHeaderItemClick(it) },
                onSystemMsgClickListener = { msgSender: MsgSender, i: Int -> this.onSystemMsgClick(msgSender, i) },
                onSystemMsgLongClickListener = { view: View, i: Int -> this.onSystemMsgLongClick(view, i) }
        )
    }

    // One popup is built once and reused for every long-press; its item listener is replaced on
    // each show.
    private val mDeletePopWindow by lazy {
        QDUIPopupWindow.Builder(this).run {
            setDirection(1)
            setDividerEnabled(false)
            setTheme(1)
            setArrowSpacing(intToPixels(-36))
            setTitle(getString(R.string.c5e))
            setOutsideTouchable2(true)
            build()
        }
    }

    // An out-of-range position returns without doing anything, because getOrNull yields null.
    private fun deleteMsgByPosition(position: Int) {
        val msgSender = mAdapter.mDatas?.getOrNull(position) ?: return

        // The database delete runs on the network thread via netToMain; the sender's unread count
        // is emitted so the main thread knows whether a badge refresh is needed.
        val observable = Observable.create<Int> {
            MessageSenderDao.deleteConversation(msgSender.senderId, QDUserManager.getInstance().userId)//直接删除数据库
            it.onNext(msgSender.unreadCount)
            it.onComplete()
        }
        netToMain(observable)
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // The bus event is posted only when the deleted conversation still had unread
                    // messages; a count of 0 skips it.
                    if (it > 0) {
                        BusHolder.getBus().post(LabelParam(101))
                    }
                    (mAdapter.mDatas as? MutableList<MsgSender>)?.run {
                        removeAt(position)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    // Tells the server that all messages are read; both the response and any error are ignored, so
    // the local state set by markMsgHasRead is not rolled back.
    private fun doHasRead() {
        netToMain(RetrofitManager.getMsgApi().setReadAll())
                .compose(bindToLifecycle())
                .subscribe(Consumer<ServerResponse<Any>> { }, Consumer { })
    }

    // Reused by onCreate's login path, pull-to-refresh and onLoginComplete; startTime feeds only
    // the timing log lines.
    private fun getMsgConfig() {
        val startTime = System.currentTimeMillis()

        // The network path stores the fetched config as JSON in QDMessageTypeInfo, so a later call
        // can take the cache path instead.
        val observableHttp = RetrofitManager.getMsgApi().getConfig()
                .map(HttpResultTransform())
                .map { data ->
                    QDMessageTypeInfo.getInstance().saveSettingJson(Gson().toJson(data))
                    // Unread counts are queried only for the first six categories, while the
                    // wrapper below carries the whole list.
                    data.msgCategoryList?.take(6)?.forEach {
                        it.unreadNum = MessageRecordDao2.countByTypesAndState(QDUserManager.getInstance().userId, it.categoryIds, false)
                    }
                    Logger.d(tag, "end HTTP and query Unread msg Time -> ${System.currentTimeMillis() - startTime}")
                    MsgWrapper(data.msgCategoryList?.toMutableList(), null)
                }

        // The cache path emits only when the cached list has at least one category; a null or
        // empty list just completes, and switchIfEmpty then subscribes to observableHttp.
        val observableCache = Observable.create<MsgWrapper> {
            val settingJson = QDMessageTypeInfo.getInstance()
            val temData = settingJson.msgCenterCategories?.take(6)?.toMutableList()
            temData?.run {
                forEach {
                    it.unreadNum = MessageRecordDao2.countByTypesAndState(QDUserManager.getInstance().userId, it.categoryIds, false)
                }
                Logger.d(tag, "end query Unread msg Time -> ${System.currentTimeMillis() - startTime}")
            }
            if (temData?.isNotEmpty() == true) {
                it.onNext(MsgWrapper(temData, null))
            }
            it.onComplete()
        }.switchIfEmpty(observableHttp)

        // mergeDelayError lets the sender query and the category load both finish before any error
        // is passed on, so one failing source does not cut off the other's data.
        Observable.mergeDelayError(
                netToMain(
                        Observable.create<MsgWrapper> {
                            // The category list is null in this wrapper, so doNext updates only
                            // mDatas for this emission.
                            it.onNext(MsgWrapper(null,
                                    MessageSenderDao.getSenders(QDUserManager.getInstance().userId, 0, false)//先查系统消息
                            ))
                            it.onComplete()
                            Logger.d(tag, "end query SystemMsg Time -> ${System.currentTimeMillis() - startTime}")
                        }
                ),
                netToMain(observableCache)//再查类别消息拼装
        ).compose(bindToLifecycle())
                .doOnError {
                    // On error, the loading and refreshing indicators are cleared and whatever
                    // data already arrived is drawn.
                    mRefreshLayout.apply {
                        showLoadingLayout(false)
                        setRefreshing(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
                .subscribe(QDObserver<MsgWrapper>(doNext = { wrapper, _ ->
                    wrapper.run {
                        // Each wrapper sets only its non-null half, so the header and the list are
                        // updated by separate emissions in whatever order they arrive.
                        msgCategoryList?.run {
                            mAdapter.mHeaderData = msgCategoryList!!
                        }
                        msgSenders?.run {
                            // An empty sender list becomes a single placeholder row whose
                            // messageType is -1000, so the adapter has one row to draw for the
                            // empty state.
                            if (msgSenders!!.size == 0) {
                                var msgSender = MsgSender()
                                msgSender.messageType = -1000//空状态
                                mAdapter.mDatas = mutableListOf(msgSender)
                            } else {
                                mAdapter.mDatas = msgSenders!!
                            }
                        }
                    }
                }, doComplete = {
                    Logger.d(tag, "end query  all Time -> ${System.currentTimeMillis() - startTime}")
                    mRefreshLayout.apply {
                        // Drawing is deferred to completion, so the adapter is redrawn once after
                        // both sources finish rather than per emission.
                        showLoadingLayout(false)
                        setRefreshing(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }))
    }

    // Clears read state for every message without a server round-trip; doHasRead is what informs
    // the server.
    private fun markMsgHasRead() {
        val observableMsgSender =
                Observable.create<Any> {
                    // Both calls use the literal types 99 and 0, and neither takes a category or
                    // sender filter.
                    MessageRecordDao2.updateStateByType(QDUserManager.getInstance().userId, 99)
                    MessageRecordDao2.updateStateByType(QDUserManager.getInstance().userId, 0)
                    it.onNext(Any())
                    it.onComplete()
                }
        val observableMsgCategory = Observable.create<MsgWrapper> {
            // Copies of the adapter's current lists are taken, so the zeroing below works on new
            // list objects that setData then installs.
            it.onNext(MsgWrapper(mAdapter.mHeaderData?.toMutableList(), mAdapter.mDatas?.toMutableList()))
            it.onComplete()
        }
        // zip waits for both the database update and the UI data before updating the UI, and the
        // in-memory reset is done on the main thread. Only the UI data is passed on.
        netToMain(
                Observable.zip(observableMsgSender, observableMsgCategory, BiFunction<Any, MsgWrapper, MsgWrapper> { _, uiData ->
                    uiData
                })
        ).compose(bindToLifecycle())
                .subscribe(Consumer {
                    it.msgSenders?.forEach { sender -> sender.unreadCount = 0 }
                    it.msgCategoryList?.forEach { category -> category.unreadNum = 0 }
                    mAdapter.setData(it.msgCategoryList, it.msgSenders)
                    mAdapter.notifyDataSetChanged()
                    BusHolder.getBus().post(LabelParam(101))
                }, Consumer {
                    showToast(it.message)
                })
    }

    /**
     * 点击左侧分类item
     */
    private fun onHeaderItemClick(msgCenterCategory: MsgCenterCategory) {
        // The database update is started but not awaited; the local count is set to 0 and redrawn
        // immediately, and the bus event follows when the update finishes.
        if (msgCenterCategory.unreadNum > 0) {//有数的话，则置未读数为0   没数则不会进
            val observable = Observable.create<Any> {
                MessageRecordDao2.updateStateByTypes(QDUserManager.getInstance().userId, msgCenterCategory.categoryIds)
                it.onNext(Any())
                it.onComplete()
            }
            observable.subscribeOnNet().observeOnMain().subscribe(Consumer {
                BusHolder.getBus().post(LabelParam(101))
            })
            msgCenterCategory.unreadNum = 0
            mAdapter.notifyDataSetChanged()
        }
        // The category list screen opens whether or not there were unread messages.
        MsgsListActivity.start(this, msgCenterCategory.categoryIds, msgCenterCategory.name)
    }

    /**
     * 点击系统消息类别item
     * @param msgSender 系统消息item对应的数据
     */
    private fun onSystemMsgClick(msgSender: MsgSender, realPosition: Int) {
        // Same pattern as the header click, but only the clicked row is redrawn, using the adapter
        // position passed by the click callback.
        if (msgSender.unreadCount > 0) {
            val observable = Observable.create<Any> {
                MessageRecordDao2.updateStateBySender(QDUserManager.getInstance().userId, msgSender.senderId)
                it.onNext(Any())
                it.onComplete()
            }
            observable.subscribeOnNet().observeOnMain().subscribe(Consumer {
                BusHolder.getBus().post(LabelParam(101))
            })
            msgSender.unreadCount = 0
            mAdapter.notifyItemChanged(realPosition)
        }
        // The target is chosen by comparing the sender's display name with a string resource; a
        // match opens the support screen, and any other sender opens MsgActivity.
        if (msgSender.name == getString(R.string.cz8)) {
            ActivityNavigator.openSupport(this)

        } else {
            MsgActivity.start(this, msgSender)
        }
    }


    // Returning true consumes the long-press so it is not also handled as a click.
    private fun onSystemMsgLongClick(view: View, position: Int): Boolean {
        if (mDeletePopWindow.isShowing) mDeletePopWindow.dismiss()
        // The listener is set on each long-press so it captures this press's position; any popup
        // item triggers the delete.
        mDeletePopWindow.setItemClickListener(object : QDUIPopupWindow.OnItemClickListener {
            override fun onItemClick(window: QDUIPopupWindow, item: PopupItem, itemIndex: Int): Boolean {
                deleteMsgByPosition(position)
                window.dismiss()
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setBtn("layoutDel")
                        .buildClick())
                return true
            }
        })
        mDeletePopWindow.showAbove(view)
        return true
    }

    // The click positions match the order in which items are added: 0 is the first addItem, 1 the
    // second.
    private fun showBottomSheet() {
        val builder = BottomSheetDialog.Builder(this)
        builder.addItem(getString(R.string.bcg))
        builder.addItem(getString(R.string.bca))
        builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
            override fun onClick(dialog: BottomSheetDialog?, itemView: View?, position: Int, text: String?) {
                dialog?.dismiss()
                when (position) {
                    0 -> {//消息设置
                        this@MsgCenterActivity.startActivity(Intent().apply {
                            setClass(this@MsgCenterActivity, MsgSettingActivity::class.java)
                        })
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setBtn("btnPush")
                                .buildClick())
                    }
                    1 -> {//全部已读
                        // The local update runs before the server call; the two are independent
                        // and neither waits for the other.
                        markMsgHasRead()//直接修改数据库数据，然后直接修改UI状态
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setBtn("btnMark")
                                .buildClick())
                        doHasRead()  /*提交接口*/
                    }
                }
            }
        })
        builder.create().show()
    }


    /**
     * 检查是否开启青少年模式
     */
    override fun checkTeenagerMode() {
        // Teenager mode is checked before login, so with it on no data is loaded and no login is
        // requested.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getStringById(R.string.bcs))
        } else {
            // If the user is not logged in, loading waits for onLoginComplete, and a cancelled
            // login closes the screen through onLoginCancel.
            if (isLogin(false)) {
                // 已登录
                getMsgConfig()
            } else {
                // 未登录则去登录
                login()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_topbar_common)
        mTopBar?.setTitle(R.string.bcs)
        mTopBar?.run {
            addBackButton().run {
                setOnClickListener {
                    finish()
                    AppClickTracker.trackView(it)
                }
            }
            addRightImage(R.drawable.vector_gengduo, R.color.a2a).run {
                setOnClickListener {
                    showBottomSheet()
                    AppClickTracker.trackView(it)
                }
            }
        }
        mRefreshLayout.apply {
            // The loading view is shown before any data request starts; getMsgConfig's completion
            // or error handler hides it.
            showLoading()
            setAdapter(mAdapter)
            // Pull-to-refresh reruns the full load, including the cache-or-network choice for
            // categories.
            setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                getMsgConfig()
            })
            setIsEmpty(false)
        }
        // Runs after the adapter and refresh layout are set up, since the load it may start writes
        // into both.
        checkTeenagerMode()
        configActivityData(this, hashMapOf())
    }


    override fun onSkinChange() {
        super.onSkinChange()
        if (mTopBar != null) {
            mTopBar.refreshTheme()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The destroy time is saved in milliseconds as a string under "SettingMessageReadTime"
        // each time the screen is destroyed.
        QDConfig.getInstance().SetSetting("SettingMessageReadTime", System.currentTimeMillis().toString())
    }

    override fun onLoginComplete() {
        super.onLoginComplete()
        // Loading started from here covers the case where checkTeenagerMode sent the user to log
        // in.
        getMsgConfig()
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground redraws all rows, so counts changed in place by the click
        // handlers are shown.
        mAdapter.notifyDataSetChanged()
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras; everything it shows is loaded after creation.
            context.startActivity(Intent(context, MsgCenterActivity::class.java))
        }
    }
}
