/*
 * Shows the message thread from one sender, whose id comes from the launch intent. It marks that
 * sender's messages as read and fetches them in pages of 20. onCreate sets up the refresh layout,
 * then either loads at once when logged in or starts login; onLoginComplete repeats the mark-read
 * and load steps, and onLoginCancel closes the screen. Every pull-to-refresh asks for the next
 * page and prepends it, so the page counter, mAdapterData and the adapter have to move together.
 */
package com.jaltelio.QDReader.ui.activity.new_msg

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.new_msg.MsgListAdapter
import kotlinx.android.synthetic.main.activity_recycler_topbar_common.*

class SystemMsgListActivity : BaseActivity() {

    // Set from a response that carries a sender and kept when a later response has none; until
    // then the title is null.
    private var sender: MsgListBean.UserInfo? = null

    private val mListAdapter : MsgListAdapter by lazy {
        MsgListAdapter(this, object : MsgListAdapter.MsgLongClickListener {
            override fun onMsgLongClick(view: View, position: Int): Boolean {
                return false
            }
        })
    }

    // Zero when the extra is absent or start received null; a positive id puts the adapter into
    // system-message mode.
    private val mFromId : Long by lazy {
        intent.getLongExtra(MESSAGE_FROM_ID, 0)
    }

    private var mAdapterData = ArrayList<MsgListBean.Msg>()

    // Next page to request; it starts at 1 and only advances after a successful response, so a
    // failed request retries the same page.
    private var page: Int = 1


    @SuppressLint("CheckResult")
    private fun doSystemMsgHasRead(fromId: Long) {
        // Both the result and any error are ignored; bindToLifecycle ties the request to the
        // activity lifecycle.
        netToMain(RetrofitManager.getMessageApi().setReadByFrom(fromId))
                .compose(bindToLifecycle())
                .subscribe({ }, { })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_topbar_common)
        mTopBar.setTitle(sender?.name)
        mTopBar.addBackButton().setOnClickListener { finish() }

        mRefreshLayout.apply {
            setEmptyIconAndText(getString(R.string.d_4), R.drawable.v7_ic_empty_msg_or_notice, false)
            setEmptyLayoutPaddingTop(0)
            setBackgroundColor(SkinManager2.getColor(R.color.an))
            setIsEmpty(false)
            setLoadMoreEnable(false)
            showLoading()
            // Refreshing does not reload page 1 but fetches the next page number, which acts as
            // loading older messages.
            setOnRefreshListener {
                loadData()
            }
            if (mFromId > 0) {
                mListAdapter.isSystemMsg = true
            }
            setAdapter(mListAdapter)
        }

        if (isLogin(false)) {
            doSystemMsgHasRead(mFromId)
            loadData()
        } else {
            login()
        }
        configActivityData(this, hashMapOf())
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        netToMain(RetrofitManager.getMessageApi().pullMessages("", mFromId, page, 20))
                .compose(bindToLifecycle())
                .subscribe({ response ->
                    mRefreshLayout.setRefreshing(false)
                    mRefreshLayout.setEmptyData(false)
                    if (response.isSuccess()) {
                        if (response.data != null && response.data?.sender != null) {
                            sender = response.data?.sender
                        }
                        mTopBar.setTitle(sender?.name)
                        val msgList = response.data?.msgList
                        // An empty list means there are no more pages and leaves the data
                        // untouched; a null list falls to the else branch and adds nothing.
                        if (msgList != null && msgList.size == 0) {
                            mRefreshLayout.setLoadMoreComplete(true)
                        } else {
                            mRefreshLayout.setLoadMoreComplete(false)
                            if (page == 1) {
                                mAdapterData.clear()
                            }
                            // Each page is reversed and inserted at index 0. For example, if the
                            // server sends newest first, [e,d] becomes [d,e], then a second page
                            // [c,b] gives [b,c,d,e].
                            mAdapterData.addAll(0, msgList.orEmpty().reversed())
                        }
                        mRefreshLayout.setIsEmpty(mAdapterData.size == 0)
                        mListAdapter.setData(mAdapterData)
                        mListAdapter.notifyDataSetChanged()
                        // Page 1 scrolls to the last row. Later pages scroll to index dataCounts,
                        // the first row that was already shown: with 5 new rows among 12, that is
                        // position 5. If only the new rows exist, it scrolls to the last of them.
                        if (page == 1) {
                            mRefreshLayout.scrollLayoutToPosition(mAdapterData.size - 1)
                        } else {
                            response.data?.let {
                                val dataCounts = it.msgList?.size ?: 0
                                if (dataCounts > 0) {
                                    if (mAdapterData.size > dataCounts) {
                                        mRefreshLayout.scrollLayoutToPosition(dataCounts)
                                    } else {
                                        mRefreshLayout.scrollLayoutToPosition(dataCounts - 1)
                                    }
                                }
                            }
                        }
                        // The page advances when data is null or the list is not empty, including
                        // a null list, since null is not equal to 0.
                        if (response.data == null) {
                            page++
                        } else {
                            if (response.data?.msgList?.size != 0) {
                                page++
                            }
                        }
                    } else {
                        showToast(response.message)
                    }
                }) { e ->
                    mRefreshLayout.setRefreshing(false)
                    showToast(e.message)
                }
    }

    companion object {
        private const val MESSAGE_FROM_ID = "MESSAGE_FROM_ID"

        @JvmStatic
        fun start(activity: Context, fromId: Long?) {
            val intent = Intent(activity, SystemMsgListActivity::class.java)
            // A null id is stored as 0, which turns off system-message mode.
            intent.putExtra(MESSAGE_FROM_ID, fromId ?: 0L)
            activity.startActivity(intent)
        }
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        finish()
    }

    override fun onLoginComplete() {
        super.onLoginComplete()
        doSystemMsgHasRead(mFromId)
        loadData()
    }

}
