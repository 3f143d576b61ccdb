/*
 * Shows a paged list of social messages for the category ids passed in the launch intent, fetched
 * from the message API and bound through MsgListAdapter inside a QDSuperRefreshLayout.
 * mAdapterData is the one list that loading, deleting and the adapter all share. Pull-to-refresh
 * resets pageIndex to 1 before calling loadData, while load-more calls it with the current index.
 * When logged in, onCreate marks the categories read and loads the first page; otherwise it starts
 * login and does both on completion, or finishes on cancel. A long press opens a delete popup
 * whose action calls the server and drops the row locally at once.
 */
package com.jaltelio.QDReader.ui.activity.new_msg

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.LabelParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.new_msg.MsgListAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class SocialMsgListActivity : BaseActivity() {
    private val mListAdapter by lazy {
        MsgListAdapter(this, object : MsgListAdapter.MsgLongClickListener {
            override fun onMsgLongClick(view: View, position: Int): Boolean {
                return this@SocialMsgListActivity.onMsgLongClick(view, position)
            }
        })
    }

    private val mMsgTypes by lazy { intent.getIntArrayExtra("MSG_TYPES") }

    /**
     * Replaced in onCreate by the ids joined with joinToString's default ", " separator, e.g. [3,
     * 5] becomes "3, 5", and sent as the type argument of every pullMessages call.
     */
    private var mTrackMsgTypeId = "-1"
    private val mCategoryName by lazy { intent.getStringExtra("MSG_CATEGORY_NAME") }

    private val mAdapterData = ArrayList<MsgListBean.Msg>()
    /**
     * One-based page number for the next request; it advances only after a non-empty page arrives.
     */
    private var pageIndex = 1
    /**
     * Built once on first long press and reused; each press replaces its item click listener so
     * the listener deletes the row that was just pressed.
     */
    private val mDeletePopWindow by lazy {
        QDUIPopupWindow.Builder(this).apply {
            setDirection(1)
            setDividerEnabled(false)
            setTheme(1)
            setArrowSpacing(PixelUtil.intToPixels(-36))
            setTitle(getString(R.string.msg_delete))
            setOutsideTouchable2(true)
        }.build()
    }

    companion object {
        @JvmStatic
        fun start(activity: Context, msgTypeIds: IntArray?, categoryName: String?) {
            val intent = Intent(activity, SocialMsgListActivity::class.java)
            intent.putExtra("MSG_TYPES", msgTypeIds
                    ?: intArrayOf())
            intent.putExtra("MSG_CATEGORY_NAME", categoryName ?: "")
            activity.startActivity(intent)
        }
    }

    private fun deleteMsgByPosition(position: Int) {
        // An out-of-range position yields null here, so no request is sent and the guard below
        // removes nothing, but the list is still re-bound.
        mAdapterData.getOrNull(position)?.let {
            val result = RetrofitManager.getMsgApi().deleteByIds(it.id).netToMain()
            result.compose(bindToLifecycle())
                    .subscribe({ serverResponse: ServerResponse<Any> ->
                        if (serverResponse.isSuccess) {
                            // Posts LabelParam(101) on the shared bus only when the server accepts
                            // the delete; failures and errors show a toast instead.
                            BusHolder.getBus().post(LabelParam(101))
                        } else {
                            QDToast.show(this, serverResponse.message, false)
                        }
                    }) { throwable: Throwable ->
                        QDToast.show(this, throwable.message, false)
                    }
        }
        // The row is removed right away, without waiting for the delete reply, so it disappears
        // even if the server later rejects the request.
        if (position in mAdapterData.indices) {
            mAdapterData.removeAt(position)
        }
        findViewById<QDSuperRefreshLayout>(R.id.mRefreshLayout).run {
            setIsEmpty(mAdapterData.isEmpty())
            mListAdapter.setData(mAdapterData)
            mListAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("CheckResult")
    private fun doSocialMsgHasRead(categoryIds: IntArray) {
        // Marks the categories as read by sending the ids joined with "," and no space, e.g. [3,
        // 5] becomes "3,5"; both the result and any error are ignored.
        RetrofitManager.getMsgApi()
                .setName(categoryIds.joinToString(separator = ","))
                .netToMain()
                .compose(bindToLifecycle())
                .subscribe({}, {})
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // Requests up to 20 messages for pageIndex.
        val call = RetrofitManager.getMsgApi().pullMessages(mTrackMsgTypeId, 0, pageIndex, 20)
        call.netToMain()
                .compose(bindToLifecycle())
                .subscribe({ serverResponse: ServerResponse<MsgListBean> ->
                    findViewById<QDSuperRefreshLayout>(R.id.mRefreshLayout).run {
                        setRefreshing(false)
                        setEmptyData(false)
                        if (serverResponse.isSuccess) {
                            // Only a non-null, empty list counts as the end; a null data or list
                            // falls through to the else branch.
                            if (serverResponse.data?.msgList?.size == 0) {
                                //没有数据
                                setLoadMoreComplete(true)
                            } else {
                                setLoadMoreComplete(false)
                                // The first page replaces existing rows and later pages append,
                                // e.g. refresh loads page 1 and moves to 2, then load-more appends
                                // page 2 and moves to 3.
                                if (pageIndex == 1) {
                                    mAdapterData.clear()
                                }
                                mAdapterData.addAll(serverResponse.data?.msgList.orEmpty())
                                // pageIndex advances on every page that is not empty, even a null
                                // list that adds no rows. An empty page keeps the index and marks
                                // loading as complete instead.
                                pageIndex++
                            }
                            // The empty view is shown whenever no rows remain after merging this
                            // page.
                            setIsEmpty(mAdapterData.isEmpty())
                            mListAdapter.setData(mAdapterData)
                            mListAdapter.notifyDataSetChanged()
                        } else {
                            // A rejected response leaves the rows and pageIndex unchanged, so the
                            // next refresh or load-more retries the same page.
                            showToast(serverResponse.message)
                        }
                    }
                }) { throwable: Throwable ->
                    findViewById<QDSuperRefreshLayout>(R.id.mRefreshLayout).setRefreshing(false)
                    showToast(throwable.message)
                }
    }

    private fun onMsgLongClick(view: View, position: Int): Boolean {
        // Dismisses a popup still open from an earlier press before it is shown again for the new
        // row.
        if (mDeletePopWindow.isShowing) {
            mDeletePopWindow.dismiss()
        }
        mDeletePopWindow.setItemClickListener { window, _, _ ->
            deleteMsgByPosition(position)
            window.dismiss()
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(tag)
                    .setBtn("layoutDel")
                    .buildClick(),
            )
            true
        }
        mDeletePopWindow.showAbove(view)
        // Returning true consumes the long press.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_topbar_common)
        // Must run before any loadData call, since the request reads mTrackMsgTypeId.
        mTrackMsgTypeId = mMsgTypes.joinToString()
        findViewById<QDUITopBar>(R.id.mTopBar).let {
            it.setTitle(mCategoryName)
            it.addBackButton().setOnClickListener {
                finish()
            }
        }


        findViewById<QDSuperRefreshLayout>(R.id.mRefreshLayout).run {
            setEmptyIconAndText(getString(R.string.msg_list_empty), R.drawable.v7_ic_empty_msg_or_notice, false)
            setEmptyLayoutPaddingTop(0)
            // Hides the empty view and shows a loading state until the first page answers.
            setIsEmpty(false)
            showLoading()
            setOnRefreshListener {
                // Starting again from page 1 makes loadData clear the old rows when the first page
                // arrives.
                pageIndex = 1
                loadData()
            }
            setOnLoadMoreListener {
                loadData()
            }
            setAdapter(mListAdapter)
        }

        if (isLogin(false)) {
            doSocialMsgHasRead(mMsgTypes)
            loadData()
        } else {
            login()
        }
        configActivityData(this, HashMap())
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        finish()
    }

    /**
     * Runs the same two calls as the logged-in branch of onCreate.
     */
    override fun onLoginComplete() {
        super.onLoginComplete()
        doSocialMsgHasRead(mMsgTypes)
        loadData()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        //加上AOP代码，super之后立即加入代码
        AppMethodBeat.at(this, hasFocus)
    }
}
